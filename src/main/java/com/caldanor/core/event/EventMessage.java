package com.caldanor.core.event;

/**
 * EventBus payload. Its numbers have one meaning wherever an event is built or read:
 * <ul>
 * <li>code, the first constructor argument: which event this is (1 login, 2 logout, 8 consultation
 * state, 14 search keyword ...). getType() reads the same number.</li>
 * <li>action, the second int of the three-argument form: the state within that event (for code 8:
 * 207, 209, 400, 444, 445 ...); 0 when the event has none. getSubCode() reads the same number.</li>
 * <li>data, the last argument: the event's payload (null when none). getTopicId() reads the same
 * object, the consultation topic that code 8 carries.</li>
 * </ul>
 */
public class EventMessage<T> {
    private final int code;
    private final int action;
    private final T data;

    public EventMessage(int code) {
        this(code, 0, null);
    }

    public EventMessage(int code, T data) {
        this(code, 0, data);
    }

    public EventMessage(int code, int action, T data) {
        this.code = code;
        this.action = action;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getAction() {
        return action;
    }

    public int getSubCode() {
        return action;
    }

    public T getData() {
        return data;
    }

    public T getTopicId() {
        return data;
    }
}
