/*
 * Mutable holder of fourteen values with a plain getter and setter each, which StringDecryptor
 * passes to InputValidator.isDecimalInRange during validation. Setters store arguments as given
 * with no checks, so strings stay null, numbers zero and flag false until set. Nothing is
 * synchronised, so sharing an instance across threads needs outside coordination.
 */
package com.pelvinex.android.vdca.app.validation;

public final class SessionData {

    private String code;

    private String name;

    private int count;

    /**
     * rate and amount are doubles, so values such as 0.1 are stored approximately and exact
     * equality tests on them can fail.
     */
    private double rate;


    private double amount;

    private String memo;


    private String note;


    private String type;

    private String status;

    private String reference;

    private boolean flag;

    private int level;

    /**
     * No bounds are enforced on level or index; any range rule belongs to the caller.
     */
    private int index;

    private String lengthErrorMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(final String status) {
        this.status = status;
    }

    public String getReference() {
        return reference;
    }
    public void setReference(final String reference) {
        this.reference = reference;
    }

    /**
     * Uses the is prefix for the boolean getter, so bean-style tools see the property under the
     * name flag.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLengthErrorMessage() {
        return lengthErrorMessage;
    }

    public void setLengthErrorMessage(String lengthErrorMessage) {
        this.lengthErrorMessage = lengthErrorMessage;
    }

}
