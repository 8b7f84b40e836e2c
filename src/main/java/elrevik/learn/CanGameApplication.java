/*
 * Keeps process-wide state for the app. onCreate stores the running instance in a static field, so
 * getInstance returns null until Android has created the Application, and it sets up the Joda time
 * library before other code runs. The instance also holds an IabHelper supplied from elsewhere,
 * and a table of one-shot "needs update" flags keyed by type.
 */
package elrevik.learn;

import android.app.Application;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

import net.danlew.android.joda.JodaTimeAndroid;

import elrevik.learn.util.IabHelper;

public class CanGameApplication extends Application {
	private static final String TAG = "CanGameApplication";
	private static CanGameApplication instance = null;
	private IabHelper mHelper;
	/**
	 * Hashtable, so flags set and read from different threads don't corrupt the table; keys and
	 * values can't be null.
	 */
	private Map<String, Boolean> mapUpdate = new Hashtable<String, Boolean>();

	public static CanGameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "CanGameApplication.onCreate()");
		instance = this;

		// initialize the library
		JodaTimeAndroid.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.d(TAG, "CanGameApplication.onTerminate()");
	}

	public IabHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	public void setPrecisaAtualizar(String tipo, boolean bool) {
		mapUpdate.put(tipo, bool);

	}

	/**
	 * Reading a flag consumes it: remove returns the stored value and drops the key. For example,
	 * after setPrecisaAtualizar("x", true) the first call returns true and every later call
	 * returns false until the flag is set again.
	 */
	public boolean isPrecisaAtualizar(String tipo) {
		if (mapUpdate.containsKey(tipo))
			return mapUpdate.remove(tipo);
		else
			return false;
	}

}
