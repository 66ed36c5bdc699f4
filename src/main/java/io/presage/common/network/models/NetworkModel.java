package io.presage.common.network.models;

/**
 * <p>The network model an MRAID command handler is created for</p>
 */
public class NetworkModel {
}
