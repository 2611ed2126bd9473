/*
 * Pairs an id with a nullable enrolled flag, so null stays distinct from false; unlike
 * DeliverySchedule it carries no Gson annotations and is stored through EnrolledTempDao.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class EnrolledTemp implements DatabaseEntity {

    private Long id;

    private Boolean enrolled;

    public EnrolledTemp() {
    }

    public EnrolledTemp(Long id) {
        this.id = id;
    }

    public EnrolledTemp(Long id, Boolean enrolled) {
        this.id = id;
        this.enrolled = enrolled;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnrolled() {
        return enrolled;
    }

    public void setEnrolled(Boolean enrolled) {
        this.enrolled = enrolled;
    }
}
