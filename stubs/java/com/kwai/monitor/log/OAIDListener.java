// Stand-in for the Kuaishou attribution SDK: hears the device's OAID once it is read.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
