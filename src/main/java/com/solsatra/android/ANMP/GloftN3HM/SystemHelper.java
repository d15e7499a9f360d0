/*
 * Collects device facts into static fields: manufacturer and model from Build, cpu0's maximum
 * frequency from sysfs, total memory from /proc/meminfo, and a core count from listing
 * /sys/devices/system/cpu. GetPhoneInfo must run first; the getters only return stored values,
 * which are zero or empty before then. Each probe has its own try, so an IOException in one leaves
 * just that value at zero.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;

public class SystemHelper
{
	static String TAG = "SystemHelper";
	static boolean probed = false;
	public static int reserved = 0;
	public static String manufacturer = "";
	public static String model = "";
	public static String device = "";
	public static float spare = 0;

	public static float cpuMaxFreqKhz = 0;	
	public static float memoryKb = 0;
	public static int cpuCoreCount = 0;
	public static String unusedText = "";

	public static void PrintDebug( String text )
	{
		Log.i(TAG, text);
	}

	public static void GetPhoneInfo()
	{
		PrintDebug("GetPhoneInfo");
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		PrintDebug( "Model: " + model );
		PrintDebug( "Device: " + Build.DEVICE );
		
		String line = "";
		// Values are reset before probing, so a repeated call recounts cores from zero and a
		// failed probe reports zero, not an old result.
		device = "";
		spare = 0;
		cpuMaxFreqKhz = 0;	
		memoryKb = 0;
		cpuCoreCount = 0;


		device = "";
		spare = 0;
		cpuMaxFreqKhz = 0;
		memoryKb = 0;
		cpuCoreCount = 0;
        try
        {
			// The file holds one number in kHz; for example, 1512000 gives 1512 from
			// GetPhoneCPUFreq.
			FileReader reader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            LineNumberReader in = new LineNumberReader(reader);
            line = in.readLine();
			line = line.trim();
			cpuMaxFreqKhz = Float.valueOf(line);			
			PrintDebug("## cpuinfo_max_freq: "+line);
			in.close();
			reader.close();
		}
     	catch (IOException e)
        {
        	PrintDebug(e.getMessage());
        }

        try
        {
			FileReader reader = new FileReader(new File("/proc/meminfo"));
            LineNumberReader in = new LineNumberReader(reader);
			while( ((line = in.readLine()) != null)  )
			{
				// For MemTotal:  2048000 kB, the text between the colon and kB trims to 2048000,
				// which GetPhoneMemory reports as 2048.
				if (line.indexOf("MemTotal: ") == 0 )
				{
					int idxKb = line.indexOf("kB");
					line = line.substring(line.indexOf(":")+1, idxKb-1);
					line = line.trim();
					memoryKb = Float.valueOf(line);
					PrintDebug("## Memory: " + memoryKb);
				}
			}
			in.close();
			reader.close();
		}
		catch (IOException e)
		{
			PrintDebug(e.getMessage());
		}

		probed = true;
		
		try
        {
				String[] cmdLine = {"ls", "/sys/devices/system/cpu/"};
				ProcessBuilder builder = new ProcessBuilder(cmdLine);
				Process process = builder.start();
				InputStream inStream = process.getInputStream();
				String allstr = "";
				byte tmpBuffer[] = new byte[1024];
				// Gathers the whole listing into one string for the substring searches below.
				while(inStream.read(tmpBuffer) != -1)
					allstr += new String(tmpBuffer);
				inStream.close();

				if(allstr.indexOf("cpu0") != -1)
				{
					cpuCoreCount++;
					PrintDebug("# Found cpu0");
				}

				if(allstr.indexOf("cpu1") != -1)
				{
					cpuCoreCount++;
					PrintDebug("# Found cpu1");
				}

				if(allstr.indexOf("cpu2") != -1)
				{
					cpuCoreCount++;
					PrintDebug("# Found cpu2");
				}

				if(allstr.indexOf("cpu3") != -1)
				{
					cpuCoreCount++;
					PrintDebug("# Found cpu3");
				}

				// Continues from cpu4 until the first missing number: a listing of cpu0 to cpu7
				// counts 4 above plus 4 here, giving 8.
				for (int i = 4; allstr.indexOf("cpu" + i) != -1; i++)
				{
					cpuCoreCount++;
					PrintDebug("# Found cpu" + i);
				}
				process.destroy();
		}
		catch (IOException e)
		{
		}
	}

	public static int GetPhoneCPUCores()
	{
		return cpuCoreCount;
	}

	public static float GetPhoneCPUFreq()
	{
		// kHz divided by 1000 gives MHz.
		return  cpuMaxFreqKhz / 1000;
	}

	public static float GetPhoneMemory()	
	{
		return memoryKb / 1000;
	}
	
	public static String GetPhoneManufacturer()
	{
		return manufacturer;
	}

	public static String GetPhoneModel()
	{
		return model;
	}

}
