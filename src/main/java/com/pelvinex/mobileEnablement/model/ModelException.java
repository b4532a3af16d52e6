/*
 * Checked exception whose getMessage returns the text kept in its own field, not one passed to
 * Exception.
 */
package com.pelvinex.mobileEnablement.model;

public final class ModelException extends Exception {
  private final String message;

  public ModelException(String message) {
    this.message = message;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
