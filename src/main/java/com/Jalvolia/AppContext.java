/*
 * Empty type, stored and returned by AppMidlet as the shared global context.
 */
package com.Jalvolia;

public class AppContext {
}
