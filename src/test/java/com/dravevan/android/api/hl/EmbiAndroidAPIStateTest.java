package com.dravevan.android.api.hl;

import static com.dravevan.api.core.NotificationDecodeTest.INVENTORY_V1;
import static com.dravevan.api.core.NotificationDecodeTest.bytes;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravevan.android.api.constant.EmbiMessageType;
import com.dravevan.api.core.constants.EmbiCoreAPIState;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The state EmbiAndroidAPI posts after each answer (signed command codes, EmbiAndroidAPI:106-130). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs none of the app's
public class EmbiAndroidAPIStateTest {

	private final List<Object> states = new ArrayList<Object>();
	private final List<Object> notifications = new ArrayList<Object>();

	@Test
	public void continuousAnswersSwitchTheStateUntilStop() throws Exception {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == EmbiMessageType.STATUS_MESSAGE.getCode()) {
					states.add(msg.obj);
				} else if (msg.what == EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode()) {
					notifications.add(msg.obj);
				}
			}
		};
		EmbiAndroidAPI api = new EmbiAndroidAPI(handler);
		ServerSocket reader = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			api.openSession(reader.getInetAddress().getHostAddress(), reader.getLocalPort(), false);

			api.updateNewCommandRead(bytes(INVENTORY_V1));
			assertEquals(EmbiCoreAPIState.CONNECTED_CONTINUOUS_RFID_OPERATION_ON, lastState());
			api.updateNewCommandRead(bytes("AA5700000013E8"));
			assertEquals(EmbiCoreAPIState.CONNECTED_CONTINUOUS_RFID_OPERATION_ON, lastState());
			api.updateNewCommandRead(bytes("AA42000000EF6E"));
			assertEquals(EmbiCoreAPIState.CONNECTED_IDLE, lastState());
			// continuous Gen2 read, code 0xB3 (a negative byte)
			api.updateNewCommandRead(bytes("AAB3000000CF9E"));
			assertEquals(EmbiCoreAPIState.CONNECTED_CONTINUOUS_RFID_OPERATION_ON, lastState());
			assertEquals(4, notifications.size());

			api.closeSession();
			assertEquals(EmbiCoreAPIState.DISCONNECTED, lastState());
		} finally {
			reader.close();
		}
	}

	private Object lastState() {
		shadowOf(Looper.getMainLooper()).idle();
		return states.get(states.size() - 1);
	}
}
