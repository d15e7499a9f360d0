package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solsatra.android.ANMP.GloftN3HM.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class DownloaderTest
{
	private static ArchiveEntry chunk(int offset, int length)
	{
		ArchiveEntry entry = new ArchiveEntry("c" + offset, "c" + offset, "", length, 0, 0, 0, 0);
		entry.setOffset(offset);
		entry.setFlags(length);
		return entry;
	}

	/** The offsets of each section's chunks. */
	private static List<List<Integer>> sections(Downloader downloader)
	{
		List<List<Integer>> offsets = new ArrayList<>();
		for (Object section : downloader.sections)
		{
			List<Integer> run = new ArrayList<>();
			for (Object entry : ((Section) section).getEntries())
				run.add(((ArchiveEntry) entry).getOffset());
			offsets.add(run);
		}
		return offsets;
	}

	@Test
	public void sectionsAreRunsOfNeighbouringChunksUpToAThirdOfTheWhole()
	{
		Vector<ArchiveEntry> chunks = new Vector<>(List.of(chunk(0, 100), chunk(1, 100), chunk(2, 100), chunk(4, 50), chunk(5, 50), chunk(6, 100)));
		// a third of 500 is 166: a run takes no more chunks once it holds that much, and ends at a gap
		Downloader downloader = new Downloader("http://data.example/n3hm/", "/tmp", chunks, 3, 500);
		assertEquals(List.of(List.of(0, 1), List.of(2), List.of(4, 5, 6)), sections(downloader));
	}

	// the installer checks the files of the list: one that is missing has no valid checksum
	@Test
	public void aMissingFileHasNoValidChecksum()
	{
		assertFalse(MD5.isValidChecksum("/tmp/n3hm-missing/a.zip", "d41d8cd98f00b204e9800998ecf8427e"));
	}
}
