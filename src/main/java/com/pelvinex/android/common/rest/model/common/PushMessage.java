package com.pelvinex.android.common.rest.model.common;

import java.io.Serializable;

/**
 * A token event pushed to the device: what happened and the token it happened to.
 */
public class PushMessage implements Serializable {

    private EventType eventType;

    private Payload payload;

    public EventType getEventType() {
        return eventType;
    }

    public Payload getPayload() {
        return payload;
    }

    public enum EventType {
        TOKEN_STATUS_UPDATED,
        KEY_STATUS_UPDATED,
        TOKEN_REPERSO_ADVICE
    }

    public static class Payload implements Serializable {

        private String tokenId;

        private String status;

        private String rePersoData;

        public String getTokenId() {
            return tokenId;
        }

        public String getStatus() {
            return status;
        }

        public String getRePersoData() {
            return rePersoData;
        }
    }
}
