package io.jalrivik.basic.util.helper.dao.rewards;

import lombok.Data;

@Data
public class StampCardView {
    public enum Status {
        RESERVE
    }
    private String stampCardId;
    private String reserveId;
    private Status status;
}
