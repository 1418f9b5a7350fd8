package io.jalrivik.basic.rest.response;

public class SignInResponse {
}
