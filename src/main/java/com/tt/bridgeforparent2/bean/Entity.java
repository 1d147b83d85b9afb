/*
 * Base for JSON-backed beans: each subclass reads its own fields from a JsonReader positioned at
 * its value.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;
import android.util.JsonReader;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.Serializable;

public abstract class Entity implements Serializable {

	public abstract <T extends Entity> T parse(JsonReader reader, Context ctx)
			throws AppException;
}
