// Stands in for the framework's action response: success, messages and the next action.
package com.calbetra.model.action;

import com.calbetra.message.ui.Message;

import java.util.ArrayList;
import java.util.List;

public class ActionResponse {

	public enum NextAction {
		OK, PROCEED
	}

	private final boolean success;
	private final List<Message> messages = new ArrayList<>();
	private NextAction nextAction;

	public ActionResponse(boolean success) {
		this.success = success;
	}

	public ActionResponse(boolean success, Message message) {
		this(success);
		addMessage(message);
	}

	public void addMessage(Message message) {
		messages.add(message);
	}

	public void setNextAction(NextAction nextAction) {
		this.nextAction = nextAction;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public NextAction getNextAction() {
		return nextAction;
	}
}
