// Stand-in for the Getui push SDK's debug log callback.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
