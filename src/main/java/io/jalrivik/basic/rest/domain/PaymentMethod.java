/*
 * The payment methods an order may use: cash on collection or one of several payment gateways.
 */
package io.jalrivik.basic.rest.domain;

public enum PaymentMethod {
    CASH_ON_COLLECT, PAY_NOW, PAY_WITH_PAY_CORP, PAY_WITH_APRIVA, PAY_WITH_NMI, PAY_WITH_CAS,
    PAY_WITH_IPG, PAY_WITH_WORLD_PAY, PAY_WITH_JALRIVIK_PGW
}
