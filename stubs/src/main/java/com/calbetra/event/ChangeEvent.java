// Stands in for the framework's change event.
package com.calbetra.event;

public class ChangeEvent {
}
