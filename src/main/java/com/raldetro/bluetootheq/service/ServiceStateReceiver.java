package com.raldetro.bluetootheq.service;

/**
 * MKDynamicService's receiver: stops it on the same broadcasts as BluetoothStateReceiver.
 */
class ServiceStateReceiver extends BluetoothStateReceiver {

    ServiceStateReceiver(MKDynamicService service, EmptyPlaceholder unused) {
        super(service, unused);
    }
}
