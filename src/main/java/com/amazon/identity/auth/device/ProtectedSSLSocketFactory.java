/*
 * Wraps another SSLSocketFactory so that each socket made through any of the five createSocket
 * overloads here is first created by the wrapped factory. Each socket is then passed to
 * SSLSocketConfigurer.configure before it is returned. Cipher suite queries go straight to the
 * wrapped factory.
 */
package com.amazon.identity.auth.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

class ProtectedSSLSocketFactory extends SSLSocketFactory {
   private static final String TAG = ProtectedSSLSocketFactory.class.getName();
   private final SSLSocketFactory delegate;

   /**
    * The wrapped factory does the actual socket creation; this class only adds the configure step
    * afterwards.
    */
   ProtectedSSLSocketFactory(SSLSocketFactory delegate) {
      this.delegate = delegate;
   }

   @Override
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      // Layers TLS over an already connected socket. configure runs before the caller sees it, so
      // no socket is handed back unconfigured. If the delegate throws, configure is never reached
      // and the IOException propagates.
      Socket s = this.delegate.createSocket(socket, host, port, autoClose);
      SSLSocketConfigurer.configure(s);
      return s;
   }

   @Override
   public String[] getDefaultCipherSuites() {
      return this.delegate.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return this.delegate.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
      Socket s = this.delegate.createSocket(host, port);
      SSLSocketConfigurer.configure(s);
      return s;
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException {
      Socket s = this.delegate.createSocket(host, port);
      SSLSocketConfigurer.configure(s);
      return s;
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
      Socket s = this.delegate.createSocket(host, port, localHost, localPort);
      SSLSocketConfigurer.configure(s);
      return s;
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      Socket s = this.delegate.createSocket(address, port, localAddress, localPort);
      SSLSocketConfigurer.configure(s);
      return s;
   }
}
