package com.pelvinex.android.vdca.app.events3;

/**
 * Interface for components that can receive messages.
 *
 * @param <E> the message type processed by this {@link MessageSink}.
 */
public interface MessageSink<E> {

  /**
   * Receives a message and processes it.
   *
   * @param logMessage the message to process.
   */
  void accept(E logMessage);

  /**
   * Receives a tag and a message.
   *
   * @param tag the tag associated with this entry.
   * @param message a message body.
   */
  void accept(String tag, String message);
}
