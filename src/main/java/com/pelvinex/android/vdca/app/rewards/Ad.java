package com.pelvinex.android.vdca.app.rewards;

import java.io.Serializable;

public class Ad implements Serializable {

    private String id;
    private String title;
    private String subtitle;
    private String merchantName;
    private String dueDateLabel;
    private String type;
    private String date;
    private String location;
    private String status;
    private String dueDate;
    private String endDate;
    private String category;
    private String quantity;
    private String startDate;
    private String description;
    private String code;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getDueDateLabel() {
        return dueDateLabel;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCategory() {
        return category;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }
}
