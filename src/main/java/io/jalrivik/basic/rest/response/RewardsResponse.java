package io.jalrivik.basic.rest.response;

import java.util.List;

import lombok.Data;

@Data
public class RewardsResponse {
    private List<Campaign> campaigns;

    @Data
    public static class Campaign {
        private String name;
        private String bannerImageUrl;
    }
}
