package com.teldania.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class AwUtilResourceTest {

	@Test
	public void messageTakesItsArgument() {
		DIJResourceTemplate messages = AwUtilResource.getResourceBundle();
		messages.setLocale(Locale.ENGLISH);
		assertEquals("Invalid port 'x99'", messages.getMessage(AwUtilResource.IDS_INVALID_PORT_ERROR, "x99"));
	}
}
