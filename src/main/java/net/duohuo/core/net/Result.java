/*
 * Empty marker that Net.get hands to its task when a request completes.
 */
package net.duohuo.core.net;

public class Result {
}
