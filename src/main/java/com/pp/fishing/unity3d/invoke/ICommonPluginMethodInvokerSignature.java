package com.pp.fishing.unity3d.invoke;

/**
 * Marks a plug-in whose public methods the engine's scripts call through G.
 */
public interface ICommonPluginMethodInvokerSignature {
}
