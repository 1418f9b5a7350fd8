package io.jalrivik.basic.rest;

public class AdditionalInfoMessage {
}
