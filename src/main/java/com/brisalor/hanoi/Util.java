/*
 * Static helpers shared across the app. A context, surface view and vibrator are registered once
 * through setContext and setSurfaceView, then used for UI messages, analytics events, haptics,
 * activity-private preference storage, resource lookup and device queries. Next to these sit pure
 * math and buffer routines for the GL renderer: clamping, range mapping, degree-based
 * trigonometry, point rotation, line-plane intersection, and vertex generation for circles and
 * lathed surfaces, packed into native-order direct buffers. Many context-bound methods cast the
 * stored context to Activity or Main, so setContext must be given that activity before any of them
 * run.
 */
package com.brisalor.hanoi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Util {
	/**
	 * Set by setContext; every method that touches Android services or resources reads it, so they
	 * fail until it is set.
	 */
	private static Context context;
	private static MyGLSurfaceView surfaceView;
	/**
	 * Single generator shared by getRandom and shuffle, so all randomness in the app draws from
	 * one sequence.
	 */
	private static Random random = new Random();
	/**
	 * Reusable Runnable filled by putOnClipboard and then posted to the UI thread.
	 */
	private static Copier copier = new Copier();
	/**
	 * Reusable Runnable filled by alert and then posted to the UI thread.
	 */
	private static Toaster toaster = new Toaster();
	private static FirebaseAnalytics fa;
	private static Vibrator vibrator;
	/**
	 * Both dimensions stay 0 until setScreenDimensions is called.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static final boolean debug = false;

	static {
		log("\n");
	}
	
    /**
     * An interruption is swallowed, so the call can return early with no sign that it did.
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        }
        catch (Exception e) {}
    }

	/**
	 * The shared toaster is loaded with the message and run through runOnUiThread, so this can be
	 * called from a non-UI thread; the context must be an Activity.
	 */
	public static void alert(String message)
	{
		toaster.set(context, message);
		((Activity)context).runOnUiThread(toaster);
	}

	public static void log(Object obj)
	{
	}

	/**
	 * Logs a custom event with an empty parameter bundle.
	 */
	public static void fireLog(String event) {
		Bundle bundle = new Bundle();
		fa.logEvent(event, bundle);
	}

	/**
	 * Logs the standard select-content event, putting event in the item-name parameter and
	 * selection in the content-type parameter.
	 */
	public static void fireLog(String event, String selection) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, selection);
		fa.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
	
	/**
	 * Must run before analytics, vibration, alerts, preferences or resource helpers are used,
	 * since those read the fields it fills here.
	 */
	public static void setContext(Context c)
	{
		context = c;
		fa = FirebaseAnalytics.getInstance(context);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static Context getContext() { return context;}
	
	public static void setSurfaceView(MyGLSurfaceView s)
	{
		surfaceView = s;
	}

	public static MyGLSurfaceView getSurfaceView()
	{
		return surfaceView;
	}

	/**
	 * Asks the registered surface view to redraw; setSurfaceView must have been called first.
	 */
	public static void render()
	{
		surfaceView.requestRender();
	}

	public static void vibrate(int millis)
	{
		vibrator.vibrate(millis);
	}

	public static Random getRandom()
	{
		return random;
	}

	/**
	 * The buffer is direct and in native byte order so GL can read it as is, at 4 bytes per float;
	 * position is reset to 0 so reads start at the first element.
	 */
	public static FloatBuffer arrayToFloatBuffer(float x[])
	{
	    ByteBuffer bb = ByteBuffer.allocateDirect(x.length * 4);
	    bb.order(ByteOrder.nativeOrder());

	    FloatBuffer y = bb.asFloatBuffer();
	    y.put(x);
	    y.position(0);
	    return y;
	}

	/**
	 * Direct, native-order buffer rewound to position 0, like arrayToFloatBuffer.
	 */
	public static ShortBuffer arrayToShortBuffer(short x[])
	{
	    ByteBuffer bb = ByteBuffer.allocateDirect(x.length * 4);
	    bb.order(ByteOrder.nativeOrder());

	    ShortBuffer y = bb.asShortBuffer();
	    y.put(x);
	    y.position(0);
	    return y;
	}
   
    /**
     * Clamps x to the range from limit1 to limit2; for example within(1.5, 0, 1) gives 1 and
     * within(-2, 0, 1) gives 0.
     */
    public static float within(float x, float limit1, float limit2) {
        return ((x < limit1) ? limit1 : ((x > limit2) ? limit2 : x));
    }

    /**
     * Rotates p in place by angle degrees about axis through the origin, using w = 1 so it is
     * treated as a point in homogeneous coordinates.
     */
    public static void rotateVector(Point3f p, Vector3f axis, float angle) {
        float[] pm = new float[4];
        float[] vm = new float[4];
        float[] matrix = new float[16];
        
        pm[0] = p.x;
        pm[1] = p.y;
        pm[2] = p.z;
        pm[3] = 1.0f;

        Matrix.setRotateM(matrix, 0, angle, axis.x, axis.y, axis.z);
        Matrix.multiplyMV(vm, 0, matrix, 0, pm, 0);
        
        p.x = vm[0];
        p.y = vm[1];
        p.z = vm[2];
    }
    
    /**
     * The plane is defined by three points; its normal is (p1 - p0) x (p2 - p0), and the hit is
     * line.point + t * direction with t = ((p0 - line.point) . n) / (direction . n). For example,
     * plane points (0,0,0), (1,0,0), (0,0,1) give n = (0,-1,0); a line from (0,5,0) along (0,-1,0)
     * gets t = 5 / 1 = 5 and hits (0,0,0). A line parallel to the plane makes the divisor 0, and
     * float division then gives infinite or NaN coordinates rather than an exception.
     */
    public static Point3f linePlaneIntersection(Line line, Plane plane) {
        Point3f point = new Point3f();
        Vector3f p1 = new Vector3f(plane.p1);
        Vector3f p2 = new Vector3f(plane.p2);
        Vector3f p = new Vector3f(plane.p0);
        Vector3f normal = new Vector3f();
        
        p1.sub(plane.p0);
        p2.sub(plane.p0);
        p.sub(line.point);
        
        normal.cross(p1, p2);
        float divisor = line.direction.dot(normal);
        float t = p.dot(normal) / divisor;
        
        point.set(line.direction);
        point.scale(t);
        point.add(line.point);

        return point;
    }
    
    /**
     * Linearly maps value from [min1, max1] to [min2, max2] without clamping; for example 5 in [0,
     * 10] maps to 150 in [100, 200]. Equal min1 and max1 divide by zero.
     */
    public static float mapRange(float value,
            float min1, float max1, float min2, float max2) {
        float size1 = max1 - min1;
        float size2 = max2 - min2;
        
        float offset = value - min1;
        float proportion = offset / size1;

        return proportion * size2 + min2;
    }
    
    public static float toRadians(float degrees) {
        return (float)Math.toRadians(degrees);
    }
    
    /**
     * Takes the angle in degrees, as does sin below.
     */
    public static float cos(float angle) {
        return (float)Math.cos(toRadians(angle));
    }
    
    public static float sin(float angle) {
        return (float)Math.sin(toRadians(angle));
    }

    /**
     * Builds divisions points on a circle in the XZ plane at y = 0, three floats per point;
     * squeeze scales only Z, giving an ellipse. For example radius 1 with 4 divisions gives about
     * (1,0,0), (0,0,1), (-1,0,0), (0,0,-1).
     */
    public static float[] getCircleVertices(float radius, int divisions, float squeeze) {
        float[] v = new float[divisions * 3];
        
        for (int i=0; i<divisions; i++) {
            float angle = ((360 / divisions) * i);
            int j = i * 3;
            v[j + 0] = cos(angle) * radius;
            v[j + 1] = 0.0f;
            v[j + 2] = sin(angle) * radius * squeeze;
        }
        
        return v;
    }

    public static float[] getCircleVertices(float radius, int divisions) {
        return getCircleVertices(radius, divisions, 1.0f);
    }

    /**
     * Sweeps a closed cross-section, given as x,y,z triples, around the Y axis in divisions steps
     * and returns a triangle list. Each step joins start and end copies of the section, and each
     * section edge becomes a quad of two triangles, so the array holds divisions * crossDivisions
     * * 2 triangles * 3 vertices * 3 floats; for example 8 steps of a 4-point section give 576
     * floats.
     */
    public static float[] getRotatedVertices(float[] crossVertices, int divisions) {
        int crossDivisions = crossVertices.length / 3;
        Point3f[] upIndices = new Point3f[crossDivisions];
        Point3f[] downIndices = new Point3f[crossDivisions];
        
        Point3f[] crossPoints = new Point3f[crossDivisions];
        for (int i=0; i<crossDivisions; i++) {
            int j = i * 3;
            crossPoints[i] = new Point3f(
                    crossVertices[j + 0],
                    crossVertices[j + 1],
                    crossVertices[j + 2]);
        }
        
        // Index triples are stored in Point3f components; j wraps so the last section point joins
        // the first, closing the loop.
        for (int i=0; i<crossDivisions; i++) {
            int j = (i + 1) % crossDivisions;
            // Up triangle: start[i], end[j], start[j]; down triangle: end[j], start[i], end[i].
            // Together they cover the quad between edge i-j of the start and end sections.
            upIndices[i] = new Point3f(i, j, j);
            downIndices[i] = new Point3f(j, i, i);
        }
        
        Vector3f yAxis = new Vector3f(0.0f, 1.0f, 0.0f);
        float[] v = new float[divisions * crossDivisions * 2 * 3 * 3];
        
        int k = 0;
        for (int i=0; i<divisions; i++) {
            Point3f[] startPoints = new Point3f[crossDivisions];
            Point3f[] endPoints = new Point3f[crossDivisions];
            
            float startAngle = ((360 / divisions) * i);
            // The modulo makes the last step end at angle 0, so the surface closes on itself.
            float endAngle = (((i + 1) % divisions) * (360 / divisions));
            
            for (int j=0; j<crossDivisions; j++) {
                startPoints[j] = new Point3f(crossPoints[j]);
                rotateVector(startPoints[j], yAxis, startAngle);
                
                endPoints[j] = new Point3f(crossPoints[j]);
                rotateVector(endPoints[j], yAxis, endAngle);
            }

            for (int j=0; j<upIndices.length; j++) {
                int a = (int)upIndices[j].x;
                int b = (int)upIndices[j].y;
                int c = (int)upIndices[j].z;
                
                Point3f p1 = startPoints[a];
                Point3f p2 = endPoints[b];
                Point3f p3 = startPoints[c];
                
                v[k++] = p1.x; v[k++] = p1.y; v[k++] = p1.z;
                v[k++] = p2.x; v[k++] = p2.y; v[k++] = p2.z;
                v[k++] = p3.x; v[k++] = p3.y; v[k++] = p3.z;
            }

            for (int j=0; j<downIndices.length; j++) {
                int a = (int)downIndices[j].x;
                int b = (int)downIndices[j].y;
                int c = (int)downIndices[j].z;
                
                Point3f p1 = endPoints[a];
                Point3f p2 = startPoints[c];
                Point3f p3 = endPoints[b];
                
                v[k++] = p1.x; v[k++] = p1.y; v[k++] = p1.z;
                v[k++] = p2.x; v[k++] = p2.y; v[k++] = p2.z;
                v[k++] = p3.x; v[k++] = p3.y; v[k++] = p3.z;
            }
        }   
        
        return v;
    }

    public static void setScreenDimensions(int width, int height) {
    	screenWidth = width;
    	screenHeight = height;
    }
    
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Resolves a resource by name and type, such as "raw" or "string"; getIdentifier returns 0
     * when no such resource exists.
     */
    public static int getResourceId(String type, String name) {
    	return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    
    /**
     * All preference helpers use the activity-private preferences of Main; commit writes
     * synchronously before returning.
     */
    public static void writeInt(String name, int value) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static int readInt(String name, int defaultValue) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getInt(name, defaultValue);
    }

    public static void writeLong(String name, long value) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static long readLong(String name, long defaultValue) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getLong(name, defaultValue);
    }

    public static void writeBoolean(String name, boolean value) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static boolean readBoolean(String name, boolean defaultValue) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getBoolean(name, defaultValue);
    }

    public static void writeString(String name, String value) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String readString(String name, String defaultValue) {
        SharedPreferences sharedPref = ((Main)context).getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getString(name, defaultValue);
    }

    /**
     * finish closes the activity, then System.exit ends the whole process.
     */
    public static void quit() {
        ((Activity)context).finish();
        System.exit(0);
    }
    
    public static void shuffle(ArrayList<Integer> list) {
        Collections.shuffle(list, random);
    }
    
    public static String getString(int resourceId) {
        return context.getString(resourceId);
    }
    
    public static String getStringResourceByName(String name) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        return getString(resId);
    }

    /**
     * Returns the part before the first @ of the first account of the requested type, or
     * "anonymous" when there is no account or the name has no @.
     */
    public static String getUserName() {
        AccountManager manager = AccountManager.get(context); 
        Account[] accounts = manager.getAccountsByType("com.google"); 
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
          possibleEmails.add(account.name);
        }

        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            String[] parts = possibleEmails.get(0).split("@");
            return (parts.length > 1) ? parts[0] : "anonymous";
        }
        else {
            return "anonymous"; 
        }
    }

    /**
     * Falls back to the build serial when the telephony service reports no device id.
     */
    public static String getDeviceId() {
        TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tManager.getDeviceId();
        return (id == null) ? Build.SERIAL : id;
    }

    /**
     * Returns the default locale's two-letter country code in lower case, with "do" replaced by
     * "xdo"; any code of another length yields "f0".
     */
    public static String getCountryCode() {
        String code = Locale.getDefault().getCountry();
        if (code.length() == 2) {
            code = code.toLowerCase();
            if (code.equals("do")) code = "xdo";
            return code;
        }
        else {
            return "f0";
        }
    }

    /**
     * Same pattern as alert: the shared copier is loaded, then run on the UI thread.
     */
    public static void putOnClipboard(String label, String text) {
        copier.set(context, label, text);
        ((Activity)context).runOnUiThread(copier);
    }
    
    /**
     * Absolute tolerance of 0.01, so 0.005 and 0 count as equal while 0.02 and 0 do not.
     */
    public static boolean floatEqual(float a, float b) {
        return (Math.abs(a - b) < 0.01f);
    }
   
    public static String reverseString(String string) {
        return new StringBuilder(string).reverse().toString();
    }

    public static void openLink(String address) {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(address));
    	context.startActivity(i);
    }

    /**
     * Opens a raw resource by name, decoded with the platform default charset.
     */
    static BufferedReader getBufferedReader(String filename) {
    	String packageName = context.getPackageName();
    	int id = context.getResources().getIdentifier(filename, "raw", packageName);
    	InputStream is = context.getResources().openRawResource(id);
    	return new BufferedReader(new InputStreamReader(is));
    }

    /**
     * Joins all lines of a raw resource, each ending in a newline. Any exception, including a
     * missing resource, is swallowed and whatever was read so far is returned, which is an empty
     * string if opening failed.
     */
    static String slurp(String filename) {
    	String result = "";
    	
    	try (BufferedReader reader = getBufferedReader(filename)) {
    		while (true) {
    			String line = reader.readLine();
    			if (line == null) break;
    			result += (line + "\n");
    		}
    	}
    	catch (Exception e) {}
    	
    	return result;
    }
}
