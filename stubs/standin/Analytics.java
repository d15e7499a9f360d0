/*
 * Stand-in for the analytics service, which is outside this program: it keeps the hits it is
 * handed, in order, so that a run or a test can read what the game reported.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Analytics
{
	private static final List<List<String>> hits = new ArrayList<>();

	public static synchronized void send(String... hit)
	{
		hits.add(Arrays.asList(hit));
	}

	public static synchronized List<List<String>> hits()
	{
		return new ArrayList<>(hits);
	}
}
