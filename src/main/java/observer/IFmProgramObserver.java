package observer;

import message.IObserver;

/** Hears that the programme on the current station changed (EventNames.FM_PROGRAM). */
public interface IFmProgramObserver extends IObserver {
    void onProgramUpdate(String programName);
}
