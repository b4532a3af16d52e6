/*
 * Serializable value naming one contact channel type plus a formats array; pushNotification
 * returns a channel whose type is ContactType.PUSH and whose formats stay null.
 */
package com.pelvinex.android.vdca.app.card2;

import com.pelvinex.android.common.rest.model.common.ContactType;

import java.io.Serializable;

public final class DeliveryChannel implements Serializable {
   private ContactType channelType;
   private String[] formats;

   public ContactType getChannelType() {
      return channelType;
   }

   public static DeliveryChannel pushNotification() {
      DeliveryChannel channel = new DeliveryChannel();
      channel.channelType = ContactType.PUSH;
      return channel;
   }
}
