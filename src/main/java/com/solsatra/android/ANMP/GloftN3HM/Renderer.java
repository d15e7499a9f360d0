/*
 * Implements the render callbacks. onSurfaceChanged stores the size in GL2JNIView statics and
 * forwards it to native resize. Each onDrawFrame clears frameRendered and returns early when
 * canRender is false. Otherwise it runs a one-time check of the GL renderer and /proc/cpuinfo that
 * can set isTegra4, and rescans input devices to set three controller-mode flags on
 * GL2JNIActivity, telling native code when any of them changes. It then feeds the right stick with
 * a glow that grows the longer the stick is held, reports controller status, and runs
 * GL2JNILib.step before setting frameRendered.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.os.Build;
import android.util.Log;
import android.view.InputDevice;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

 final class Renderer implements GLSurfaceView.Renderer 
 {     
 		/**
 		 * Set after the first check, so the cpuinfo reads and the GL query run only once.
 		 */
 		boolean tegraChecked = false;
		public Renderer(){
		}
		private void checkTegra4(GL10 gl)
      	{
       	   String CpuImpl =  "CPU implementer";
        String CpuPart = "CPU part";
        String InfoCpu = "/proc/cpuinfo";
         String CpuValueImpl = DeviceInfoUtils.ReadInfo(InfoCpu, CpuImpl,":");
		String CpuValuePart = DeviceInfoUtils.ReadInfo(InfoCpu, CpuPart,":");
				String glName = gl.glGetString(GL10.GL_RENDERER);
				System.out.println("samurai TEGRA4 CHECK");
				if(glName.contains("NVIDIA"))
					if(CpuValueImpl.equals("0x41") && CpuValuePart.equals("0xc0f"))
						{
						System.out.println("samurai TEGRA4 DEVICE");
						GL2JNIActivity.isTegra4 = true;
						}
				tegraChecked = true;
		}

		private static void onSurfaceLost() 
		{
			Log.e(GL2JNIView.TAG, String.format("Renderer::onSurfaceLost()"));
		}

		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
        	Log.d(GL2JNIView.TAG, String.format("Renderer::onSurfaceCreated()"));
		}
		 
		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height) 
		{
    	    Log.d(GL2JNIView.TAG, String.format("Renderer::onSurfaceChanged(%d, %d)", width, height));
    	    GL2JNIView.surfaceWidth = width;
    	    GL2JNIView.surfaceHeight = height;
    	    
    	    GL2JNILib.resize(width, height);
		}
		 
		@Override
		public final void onDrawFrame(GL10 gl) 
		{
			// frameRendered stays false while a frame is in progress. It becomes true after step()
			// or after a skipped frame, so other code can poll it.
			GL2JNIView.frameRendered = false;
			
			if (!GLSurfaceView.canRender)
			{
				// rendering disabled, skip this frame
				GL2JNIView.frameRendered = true;
				return;
			}

			// The flags are saved so that a change made by the device scan below can be detected.
			boolean oldMogaButtonB = GL2JNIActivity.mogaButtonB; 
			boolean oldMogaButtonC = GL2JNIActivity.mogaButtonC; 
			boolean oldMogaProMode = GL2JNIActivity.mogaProMode; 

			
		
			//Tegra4Workaround Starts
			//Lets try to use exclude some phones. 
			if( !tegraChecked  && GL2JNILib.GetDeviceName().compareTo("Meizu M032")!=0 )
			{   
				String CpuImpl =  "CPU implementer";
				String CpuPart = "CPU part";
				String InfoCpu = "/proc/cpuinfo";
				String CpuValueImpl = DeviceInfoUtils.ReadInfo(InfoCpu, CpuImpl,":");
				String CpuValuePart = DeviceInfoUtils.ReadInfo(InfoCpu, CpuPart,":");
				String glName = gl.glGetString(GL10.GL_RENDERER);
				System.out.println("samurai TEGRA4 CHECK");
				// isTegra4 is set only when the renderer string matches and both cpuinfo fields
				// equal the listed values exactly.
				if(glName.contains("NVIDIA"))
					if(CpuValueImpl.equals("0x41") && CpuValuePart.equals("0xc0f"))
						{
						System.out.println("samurai TEGRA4 DEVICE");
						GL2JNIActivity.isTegra4 = true;
						}
				tegraChecked = true;
			}
			//Tegra4Workaround Ends.
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )	// only for A9 and higher
			{ 

					int[] deviceIds = null; 
					deviceIds = InputDevice.getDeviceIds();
					// The first device with a listed name sets its flag and ends the scan. Any
					// unlisted non-null device met before it clears all three flags. For example,
					// an unlisted device followed by a listed one ends with that flag true, while
					// only unlisted devices end with all false. With no non-null devices, the
					// flags keep their values from the previous frame.
					for (int i = 0; i <deviceIds.length; i ++) {
						InputDevice device = InputDevice.getDevice(deviceIds[i]);
						if (device != null) 
						{
							if(device.getName().compareTo("Moga Pro HID")==0 || device.getName().compareTo("Broadcom Bluetooth HID")==0 || device.getName().compareTo("Samsung Bluetooth HID")==0 || device.getName().compareTo("BT HID")==0) {
								GL2JNIActivity.mogaButtonB = true;
								break;
							}

							if(device.getName().compareTo("Sony PLAYSTATION(R)3 Controller")==0 || device.getName().compareTo("Generic X-Box pad")==0) {
								GL2JNIActivity.mogaButtonC = true;
								break;
							}
							
							if(device.getName().compareTo("nvidia_Corporation nvidia_joypad")==0 || device.getName().compareTo("NVidia Virtual Mouse")==0) {
								GL2JNIActivity.mogaProMode = true;
								break;
							}
						   
							GL2JNIActivity.mogaButtonB = false;
							GL2JNIActivity.mogaButtonC = false;
							GL2JNIActivity.mogaProMode = false;
						}
						
					}
			} else	
			{
				// On older SDKs only mogaButtonB is cleared; the other two flags keep their
				// values.
				GL2JNIActivity.mogaButtonB = false;
			}
			
			// Native code is told only when at least one of the three flags flipped during this
			// frame.
			if( (oldMogaButtonB != GL2JNIActivity.mogaButtonB)||
			    (oldMogaButtonC != GL2JNIActivity.mogaButtonC) ||
				(GL2JNIActivity.mogaProMode != oldMogaProMode))
				GL2JNILib.nativeMogaVersion(GL2JNIActivity.sActivity.getPowerAMode());
				
			if (GL2JNIActivity.IsPowerAConnected())
			{
				// The stick is read from the controller only in none of the three modes. Otherwise
				// joystickX and joystickY keep whatever values they already hold.
				if(!GL2JNIActivity.mogaButtonB && !GL2JNIActivity.mogaButtonC && !GL2JNIActivity.mogaProMode )
				{
					GL2JNIView.joystickX = GL2JNIActivity.sActivity.controller.a(11);
					GL2JNIView.joystickY = GL2JNIActivity.sActivity.controller.a(14);
				}
				// Example: a stick held off-centre for 700 ms gives glowScale 0.9, so native code
				// receives 1.9 along with the axes multiplied by 7. A centred stick resets the
				// timer and sends 1.3.
				float glowScale = 0.3f;
				if (GL2JNIView.joystickX == 0f && GL2JNIView.joystickY == 0f)
					GL2JNIView.lastJoystickTime = System.currentTimeMillis();
				else 
				{
					if (System.currentTimeMillis() - GL2JNIView.lastJoystickTime > 900)		glowScale = 1.2f;
					else if (System.currentTimeMillis() - GL2JNIView.lastJoystickTime > 600)	glowScale = 0.9f;
					else if (System.currentTimeMillis() - GL2JNIView.lastJoystickTime > 300)	glowScale = 0.6f;
				}
				GL2JNILib.nativeSetPowerARightJoystick(7.0f * GL2JNIView.joystickX, 7.0f * GL2JNIView.joystickY, 1.0f + glowScale);
			}
			if(!GL2JNILib.isMogaEnabled)
			 	GL2JNILib.nativePowerStatus(GL2JNIActivity.IsPowerAConnected());
			 	else
			 		GL2JNILib.nativeSetIsMOGA(true);
			GL2JNILib.step();
			GL2JNIView.frameRendered = true;
			// The counter stops at 10, so it only separates the first ten drawn frames from later
			// ones.
			if (GL2JNIView.frameCount < 10)
				GL2JNIView.frameCount++;
		}
	}
