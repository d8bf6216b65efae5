/*
 * Declares a public class in this package with no members.
 */
package com.jalrolix.cameraplatform.socketioservice;

public class AppSocketListener {
}
