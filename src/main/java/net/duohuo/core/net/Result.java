package net.duohuo.core.net;

// the answer to a request; its only caller reads nothing of it
public class Result {
}
