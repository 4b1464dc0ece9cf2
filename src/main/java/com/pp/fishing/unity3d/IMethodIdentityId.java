/*
 * Supplies the id that G stores a plug-in under and sends its answers to.
 */
package com.pp.fishing.unity3d;

/**
 * A plug-in that the engine's scripts reach through G by this id.
 */
public interface IMethodIdentityId {
	String getId();
}
