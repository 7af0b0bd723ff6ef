package com.evrara.apmlibrary.utils;

import android.util.Patterns;

public class ValidationUtils {

	/**
	 * True when the text has the form of an email address.
	 */
	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
