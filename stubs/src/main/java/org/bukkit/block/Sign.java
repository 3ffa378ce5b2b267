// Stand-in for the Bukkit API: the four lines of a sign, empty where none is written.
package org.bukkit.block;

public class Sign implements BlockState {

	private final String[] lines = { "", "", "", "" };

	public Sign(String... text) {
		System.arraycopy(text, 0, lines, 0, Math.min(text.length, lines.length));
	}

	public String getLine(int index) {
		return lines[index];
	}
}
