/*
 * Registers a receiver that inherits all behaviour from MeizuPushReceiver unchanged.
 */
package net.rallavan;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
