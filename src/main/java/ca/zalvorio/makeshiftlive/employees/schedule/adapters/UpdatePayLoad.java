/*
 * Carries the kind of partial update a bind should apply; UPDATE_COLOR is the only kind declared.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.adapters;

public class UpdatePayLoad {

    public final static int UPDATE_COLOR = 0;

    public final int updateType;

    public UpdatePayLoad(final int updateType) {
        this.updateType = updateType;
    }
}
