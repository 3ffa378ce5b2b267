// Stand-in for the Bukkit API: the chat colours that the plug-in uses, as colour codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), BLUE('9'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
