/*
 * Converts string-keyed maps to byte arrays with Java object serialization and back, with one
 * serializer and one deserializer for each of the Boolean, Integer and String value types. Each
 * serializer writes the map through an ObjectOutputStream into an in-memory buffer. Each
 * deserializer reads one object back and casts it to the requested map type. That cast is
 * unchecked for the value type, so a mismatched value type only shows up when entries are used. IO
 * failures yield null rather than an exception.
 */
package com.yy.yyconference.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class MapSerializer {
	/**
	 * Returns null if writing throws an IOException, for example a NotSerializableException when
	 * the map implementation or a value is not Serializable.
	 */
	public static byte[] serializeBooleanMap(Map<String,Boolean> m) {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(m);
			// Closing the object stream flushes its buffered block data into baos; reading the
			// array before that could give a truncated stream.
			out.close();
			baos.close();
			result = baos.toByteArray();
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * Same steps and null-on-failure rule as serializeBooleanMap.
	 */
	public static byte[] serializeIntegerMap(Map<String, Integer> m) {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(m);
			out.close();
			baos.close();
			result = baos.toByteArray();
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * Same steps and null-on-failure rule as serializeBooleanMap.
	 */
	public static byte[] serializeStringMap(Map<String, String> m) {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(m);
			out.close();
			baos.close();
			result = baos.toByteArray();
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * Returns null when buf is not a valid serialized stream or names a class that cannot be
	 * loaded; a null buf throws NullPointerException, which is not caught.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> deserializeStringMap(byte[] buf) {
		Map<String, String> result = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			ObjectInputStream in = new ObjectInputStream(bais);
			// At runtime only the erased Map type is checked, and a ClassCastException for a
			// non-map object is not caught.
			result = (Map<String, String>)in.readObject();
			in.close();
			bais.close();
		} catch (ClassNotFoundException | IOException e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Same steps and failure rules as deserializeStringMap.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Boolean> deserializeBooleanMap(byte[] buf) {
		Map<String, Boolean> result = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			ObjectInputStream in = new ObjectInputStream(bais);
			result = (Map<String, Boolean>)in.readObject();
			in.close();
			bais.close();
		} catch (ClassNotFoundException | IOException e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Same steps and failure rules as deserializeStringMap.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Integer> deserializeIntegerMap(byte[] buf) {
		Map<String, Integer> result = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			ObjectInputStream in = new ObjectInputStream(bais);
			result = (Map<String, Integer>)in.readObject();
			in.close();
			bais.close();
		} catch (ClassNotFoundException | IOException e) {
			result = null;
		}
		return result;
	}

}
