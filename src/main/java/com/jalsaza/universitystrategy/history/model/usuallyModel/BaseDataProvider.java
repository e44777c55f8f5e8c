/*
 * Common Serializable base for the models, with no members except its own serialVersionUID. A
 * subclass that declares no UID gets one computed from its own fields, so changing those fields
 * breaks reading instances serialized before the change.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.io.Serializable;

public abstract class BaseDataProvider implements Serializable
{
	private static final long serialVersionUID = 4859283583615715001L;
}
