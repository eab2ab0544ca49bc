package jni.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings: the class-path resource rtc.properties, where a system property of the same
 * name wins; getValue falls back to the given default.
 */
public class PropertiesUtil {

	private static PropertiesUtil instance;
	private final Properties props = new Properties();

	private PropertiesUtil() {
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream("rtc.properties")) {
			if (in != null)
				props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized PropertiesUtil getInstance() {
		if (instance == null)
			instance = new PropertiesUtil();
		return instance;
	}

	public String getValue(String key, String defaultValue) {
		String value = System.getProperty(key);
		if (value == null)
			value = props.getProperty(key, defaultValue);
		return value;
	}
}
