package com.ibm.vgj.cso.listener;

import static org.junit.Assert.assertEquals;

import com.ibm.hpt.gateway.ApplicationLinkage;
import com.ibm.hpt.gateway.CsoJavaTcpip;
import com.ibm.hpt.gateway.ServerRequest;
import com.ibm.vgj.cso.CSOIntConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.Test;

/**
 * CSOUiListener running a web transaction of this runtime (VGJWebApp VGWEBPGM, through
 * VGJTcpipUiDriver) for the web gateway's TCP/IP client (CsoJavaTcpip), which gets the
 * transaction's UI record back as the page to show.
 */
public class CSOUiListenerTest {

	@Test
	public void gatewayGetsTheUiRecordOfTheWebTransaction() throws Exception {
		int port;
		// Binding port 0 yields a free port; the socket closes before the listener starts so that
		// the listener can bind the same port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties props = new Properties();
		props.setProperty("uilistener.port", String.valueOf(port));
		File file = File.createTempFile("uilistener", ".properties");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
		CSOUiListener listener = new CSOUiListener(file.getPath());
		Thread thread = new Thread(listener::startServer, "CSOUiListener " + port);
		// The daemon flag keeps the listener's thread from holding the test JVM open after the
		// test ends.
		thread.setDaemon(true);
		thread.start();

		// The gateway's first request for program VGWEBPGM: a 128-byte header, no data.
		byte[] header = new byte[32500];
		CSOIntConverter.get4Bytes(128, 3, header, 0);
		System.arraycopy("CSOGWS01".getBytes(), 0, header, 4, 8);
		// The length field at offset 16 gives the full buffer size, 32500, which is the same size
		// as the page buffer the reply is read into.
		CSOIntConverter.get4Bytes(header.length, 3, header, 16);
		System.arraycopy("VGWEBPGM                  ".getBytes(), 0, header, 38, 26);
		ApplicationLinkage linkage = new ApplicationLinkage("VGWEBPGM", "tcpip", "CSOX850", "127.0.0.1",
				String.valueOf(port));
		linkage.setProgramPackage("vgjsample");
		ServerRequest request = new ServerRequest();
		byte[] page = new byte[32500];
		// Wait for the listener; the probe's empty request is turned away without a word.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				probe.getOutputStream().write(new byte[9]);
				break;
			} catch (IOException notYet) {
				// 100 tries, 20 ms apart, give the listener about two seconds to bind before the
				// real call goes ahead anyway.
				Thread.sleep(20);
			}
		}
		new CsoJavaTcpip().callServer(request, header, linkage, page, page.length, null);

		assertEquals("VGWEBUIR", request.getBeanName());
		assertEquals(0, request.getSsm());
		// The reply's data starts after its 128-byte header and runs for getDataLength bytes.
		String data = new String(page, 128, request.getDataLength(), "ISO-8859-1");
		// The greeting is the trimmed last 20 characters of the blank-padded UI record.
		assertEquals("HELLO FROM VGJ", data.substring(data.length() - 20).trim());
	}
}
