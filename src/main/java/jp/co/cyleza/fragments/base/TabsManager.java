/*
 * Records the order in which tab positions were visited, latest on top, with each position present
 * once because add moves a repeat to the top. The constructor pads the stack with count null
 * entries. get pops the current tab and returns the new top, or -1 when the stack is empty or the
 * top is a null pad.
 */
package jp.co.cyleza.fragments.base;

import java.util.Stack;

public class TabsManager {
	private Stack<Integer> tabs = new Stack<Integer>();

	public TabsManager(int count) {
		tabs.setSize(count);
	}

	public synchronized void add(Integer position) {
		if (tabs.contains(position)) { // remove prev seeing
			tabs.remove(position);
		}
		tabs.push(position);
	}

	public synchronized int get() {
		tabs.pop();
		if (!tabs.empty() && tabs.peek() != null)
			return tabs.peek();
		else
			return -1;
	}

	public synchronized boolean isEmpty() {
		return tabs.empty();
	}

	public synchronized int size() {
		return tabs.size();
	}

	public synchronized void clear() {
		tabs.removeAllElements();
	}
}
