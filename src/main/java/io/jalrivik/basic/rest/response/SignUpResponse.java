package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class SignUpResponse {
    private Account account;

    @Data
    public static class Account {
        private String username;
        private String msisdn;
    }
}
