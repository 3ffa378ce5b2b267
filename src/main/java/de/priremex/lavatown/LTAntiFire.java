/*
 * Holds a static, package-visible list of player names, empty at start.
 */
package de.priremex.lavatown;

import java.util.ArrayList;
import java.util.List;

public class LTAntiFire {
	
	static List<String> nofire = new ArrayList<String>();
	
}
