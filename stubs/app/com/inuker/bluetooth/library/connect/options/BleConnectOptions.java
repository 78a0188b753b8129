// Stand-in for BluetoothKit (see BluetoothClient): the connect options the app sets.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {

    /**
     * Every setter ignores its value, whereas BluetoothKit's builder stores it for the connect.
     */
    public static class Builder {
        public Builder setConnectRetry(int retry) {
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions();
        }
    }
}
