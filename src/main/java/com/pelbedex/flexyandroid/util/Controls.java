/*
 * Collects form validation errors. Each control method checks one input and, on failure, appends a
 * localized or French message to a list instead of throwing. A caller runs the needed controls on
 * one instance, then checks isOk() and reads or toasts the first message. Nothing in this class
 * clears the list, so messages add up for the life of the instance. Card checks combine
 * MangoCard.validate() with a Luhn checksum on the card number.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.pelbedex.flexyandroid.R;
import com.mangopay.android.sdk.model.MangoCard;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Controls {

	private final static String LOGTAG = Controls.class.getSimpleName();
	private List<String> messages = new ArrayList<>();

	/**
	 * controlAmount rejects amounts above this bound, while exactly 5000 passes.
	 */
	private static float MAX_POSIBLE_AMOUNT = 5_000f;

	public boolean isOk()	{ return messages.isEmpty(); }

// GENERAL (BOOLEAN)

	public void controlTrue(String errorMessage, boolean condition) {
		if (!condition) {
			addMessage(errorMessage);
		}
	}

// CHECK and ADD messages

	public void controlRequired(String errorMessage, String value) {
		if (TextUtils.isEmpty(value)) {
			addMessage(MyApp.getResourceString(R.string.global_field_required) + errorMessage);
		}
	}

	public void controlRequired(String errorMessage, int value) {
		// Zero counts as missing, so a genuine value of 0 can never satisfy this control.
		if (value == 0) {
			addMessage(MyApp.getResourceString(R.string.global_field_required) + errorMessage);
		}
	}

	public void controlRequired(String errorMessage, byte[] value) {
		// Only null counts as missing, so an empty array passes.
		if (value == null) {
			addMessage(MyApp.getContext().getString(R.string.global_control_add) + errorMessage);
		}
	}

	public void controlEmail(String email) {
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				addMessage(MyApp.getResourceString(R.string.global_field_required_email));
			}
 	}

	public void controlPassword(String password) {
		// Requires at least 5 characters, one uppercase ASCII letter and one digit. For example,
		// Abcd1 passes, while abcd1 (no uppercase) and Abcde (no digit) fail.
		if (password.length() < 5 || (!password.matches(".*[A-Z]+.*")) || (!password.matches(".*[0-9]+.*"))) {
			addMessage(MyApp.getResourceString(R.string.global_valid_password));
		}
	}

	public void controlIdentical(String errorMessage, String val1, String val2) {
		// val1 must be non-null, or equals throws NullPointerException.
		if (!val1.equals(val2)) {
			addMessage(MyApp.getResourceString(R.string.global_field_repeat) + errorMessage + MyApp.getResourceString(R.string.global_field_repeat_identically));
		}
	}

	public void controlNumeric(String errorMessage, String value) {
		if (!isNumeric(value)) {
			addMessage(errorMessage + " ne doit contenir que des chiffres");
		}
	}

	public void controlAmount(String value) {
		if (!isAmount(value)) {
			addMessage(MyApp.getResourceString(R.string.global_invalid_amount));
		} else {
			float amount = 0;
			// isAmount has already accepted the text, but getPrice can still fail. A parse failure
			// is reported as an invalid amount, and checking stops there.
			try {
				amount = StringKit.getPrice(value);
			} catch (ParseException e) {
				addMessage(MyApp.getResourceString(R.string.global_invalid_amount));
				return;
			}
			// Checks that the amount lies in (0, 5000]. For example, 0,00 fails as not positive,
			// and 5000,01 fails as too high.
			if (amount <= 0) {
				addMessage(MyApp.getResourceString(R.string.global_field_positive_amount));
			}
			else if (amount > MAX_POSIBLE_AMOUNT)	{
				addMessage(MyApp.getResourceString(R.string.global_field_amount_too_high));
			}
		}
	}

	public boolean isPhone(String number) {
		// Spaces are removed first, so 06 12 34 passes. After an optional leading +, only digits
		// may follow, and an empty string also matches because of the *.
		number = number.replace(" ", "");
		return number.matches("^(\\+)?[0-9]*$");
	}

	public void controlPhone(String number) {
		if (!isPhone(number)) {
			addMessage(MyApp.getResourceString(R.string.global_field_phone_number_check));
		}
	}

	public void controlName(String name) {
		// Accepts lengths from 3 to 20 inclusive.
		if (!(name.length() >= 3 && name.length() <= 20)) {
			addMessage(MyApp.getResourceString(R.string.global_field_name_check));
		}
	}

	public void controlMaxLength(String errorMessage, int maxChar, String value) {
		if (value.length() > maxChar) {
			addMessage(errorMessage + " : ne peut dépasser " + maxChar + " caractères");
		}
	}

	public void controlCard(MangoCard card) {
		// A null card adds no message, so a missing card passes this control.
		if (card == null) {
			return;
		}
		LogMe.i(LOGTAG, "Checking card");
		if (! isValidCard(card)) {
			addMessage(MyApp.getResourceString(R.string.global_invalid_credit_card));
		}
	}

// INTERNAL CHECKS

	public boolean isNumeric(String value) {
		// The * lets an empty string match, so controlNumeric accepts empty input.
		return value.matches("[0-9]*");
	}

	/**
	 * For example, 12,5 and .5 pass because leading digits are optional, while 1.23456 fails with
	 * five decimals.
	 */
	public boolean isAmount(String value) {
			// Either 1 to 9 digits, or up to 9 digits, one separator (point or comma) and 1 to 4
			// decimals.
			return value.matches("^(\\d{0,9}(\\.|,)\\d{1,4}|\\d{1,9})$");
	}

	public void addMessage(String message)	{
		// Null or empty messages are dropped, so isOk() only reflects real errors.
		if (!TextUtils.isEmpty(message)) {
			messages.add(message);
		}
	}

	/**
	 * Returns the first stored message, or an empty string when there is none.
	 */
	public String getFirstErrorMessage() {
		for (String message : messages) {
			if (message != null) {
				return message;
			}
		}
		return "";
	}

	public boolean isValidCard(MangoCard card) {
		try {
			// validate() throws for a bad card. Any exception, such as from a null number, is
			// logged and yields false.
			card.validate();
			return isValidCard(card.getCardNumber());
		} catch (Exception e) {
			LogMe.e(LOGTAG, "Error when validating card", e);
			return false;
		}
	}

	/**
	 * Toasts the first message on the UI thread only when one exists, and returns it either way
	 * (empty if none).
	 */
	public String showErrorMessage() {
		String errorMessage = getFirstErrorMessage();
		if (! TextUtils.isEmpty(errorMessage)) {
			MyApp.toastOnUiThread(errorMessage);
		}
		return errorMessage;
	}

	// Luhn checksum
	public boolean isValidCard(String cardNumber) {
		// Lengths outside 8 to 19 are rejected before the checksum is computed.
		if (cardNumber.length() < 8 || cardNumber.length() > 19) {
			return false;
		}
		char[] cardNumberArr = cardNumber.toCharArray();
		boolean bIsEven = false;
		int summ = 0;
		// Walks from the rightmost digit and doubles every second one. A doubled value above 9
		// adds its two digits, so 8 becomes 16 and contributes 1+6=7. For example, 79927398713
		// sums to 70, which is divisible by 10, so it passes.
		for (int i = cardNumber.length() -1; i >= 0; --i, bIsEven = !bIsEven) {
			int digit = Character.getNumericValue(cardNumberArr[i]);
			if (bIsEven) {
				digit *= 2;
			}
			summ += digit / 10 + digit % 10;
		}
		return (summ % 10) == 0;
	}
}
