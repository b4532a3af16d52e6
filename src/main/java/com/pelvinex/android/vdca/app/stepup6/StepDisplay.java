/*
 * Turns four setup flags into the color, icon and text of each item in a three-item progress
 * display (card, device, payment), plus the colors of the two connectors between them. Every value
 * is resolved through the ResourceProvider once, in the constructor, and is only read back
 * afterwards. The second set of getters returns the same fields as the first, so both naming
 * schemes always agree.
 */
package com.pelvinex.android.vdca.app.stepup6;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;

public final class StepDisplay {

	private boolean				complete;
	
	private int					cardColor;

	private int					cardIcon;

	private String				cardText;

	private int					deviceColor;

	private int					deviceIcon;

	private String				deviceText;

	private int					paymentColor;

	private int					paymentIcon;

	private String				paymentText;

	private int					cardDeviceColor;

	private int					devicePaymentColor;

	public StepDisplay(ResourceProvider provider, boolean hasCard,
                       boolean isCardFlowComplete,
                       boolean isDeviceAuthEnabled, boolean isDefaultPaymentApp) {

		// Both colors are looked up once and reused, so every "done" element gets the same green
		// value and every "not done" element the same dark grey value.
		int COMPLETE = provider.getColorResource(R.color.green);
		int INCOMPLETE = provider.getColorResource(R.color.dark_grey);
		
		// When hasCard is false, complete stays false and the card color, icon and text keep their
		// defaults of 0, 0 and null. complete records that a card exists, not that its flow is
		// finished.
		if (hasCard) {
			complete = true;
			if (isCardFlowComplete) {
				cardColor = COMPLETE;
				cardIcon = R.drawable.ic_completed;
				cardText = provider.getStringResource(R.string.cbp_card_verified);
			} else {
				cardColor = INCOMPLETE;
				cardIcon = R.drawable.ic_action_next_item;
				cardText = provider.getStringResource(R.string.cbp_verify_card);
			}
		}

		if (isDeviceAuthEnabled) {
			deviceColor = COMPLETE;
			deviceIcon = R.drawable.ic_completed;
			deviceText = provider.getStringResource(R.string.cbp_device_secured_screen_lock);
		} else {
			deviceColor = INCOMPLETE;
			deviceIcon = R.drawable.ic_action_next_item;
			deviceText = provider.getStringResource(R.string.cbp_secure_your_device);
		}

		if (isDefaultPaymentApp) {
			paymentColor = COMPLETE;
			paymentIcon = R.drawable.ic_completed;
			paymentText = provider.getStringResource(R.string.cbp_default_payment_app_set);
		} else {
			paymentColor = INCOMPLETE;
			paymentIcon = R.drawable.ic_action_next_item;
			paymentText = provider.getStringResource(R.string.cbp_set_default_payment_app);
		}

		// A connector is green only when both items it joins are done. It reads isCardFlowComplete
		// even when hasCard is false. For example, card flow complete with device auth off makes
		// both connectors dark grey, whatever the payment flag is.
		cardDeviceColor = isCardFlowComplete && isDeviceAuthEnabled? COMPLETE: INCOMPLETE;
		devicePaymentColor = isDeviceAuthEnabled && isDefaultPaymentApp? COMPLETE: INCOMPLETE;
	}

	public boolean isComplete() {
		return complete;
	}

	public int getCardColor() {
		return cardColor;
	}

	public int getCardIcon() {
		return cardIcon;
	}

	public String getCardText() {
		return cardText;
	}

	public int getDeviceColor() {
		return deviceColor;
	}

	public int getDeviceIcon() {
		return deviceIcon;
	}

	public String getDeviceText() {
		return deviceText;
	}

	public int getPaymentColor() {
		return paymentColor;
	}

	public int getPaymentIcon() {
		return paymentIcon;
	}

	public String getPaymentText() {
		return paymentText;
	}

	public int getCardDeviceColor() {
		return cardDeviceColor;
	}

	public int getDevicePaymentColor() {
		return devicePaymentColor;
	}


	/**
	 * Aliases: each of the getters from here on returns a field already exposed above.
	 */
	public boolean isVerifyCardShown() {
		return complete;
	}

	public int getVerifyCardIconColor() {
		return cardColor;
	}

	public int getVerifyCardActionIcon() {
		return cardIcon;
	}

	public String getVerifyCardText() {
		return cardText;
	}

	/**
	 * Same value as getCardDeviceColor.
	 */
	public int getVerifyConnectorColor() {
		return cardDeviceColor;
	}

	public int getSecureDeviceIconColor() {
		return deviceColor;
	}

	public int getSecureDeviceActionIcon() {
		return deviceIcon;
	}

	public String getSecureDeviceText() {
		return deviceText;
	}

	/**
	 * Same value as getDevicePaymentColor.
	 */
	public int getDeviceConnectorColor() {
		return devicePaymentColor;
	}

	public int getDefaultPaymentIconColor() {
		return paymentColor;
	}

	public int getDefaultPaymentActionIcon() {
		return paymentIcon;
	}

	public String getDefaultPaymentText() {
		return paymentText;
	}
}
