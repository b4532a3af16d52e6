package com.pelvinex.android.common.rest.model.common;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.network2.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectVisit implements Serializable {

    @SerializedName("subject_alias")
    private String subjectAlias;

    @SerializedName("subject_entity")
    private String subjectEntity;

    @SerializedName("visited_on")
    private Long visitedOn;

    @SerializedName("subject_id")
    private String subjectId;

    @SerializedName("probes")
    private ProbeRequest[] probes;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectEntity() {
        return subjectEntity;
    }

    public Long getVisitedOn() {
        return visitedOn;
    }

    public void setVisitedOn(Long visitedOn) {
        this.visitedOn = visitedOn;
    }

    public ProbeRequest[] getProbes() {
        return probes;
    }

    SubjectVisit(Builder builder) {
        this.subjectId = builder.subjectId;
        this.probes = builder.probes.toArray(new ProbeRequest[0]);
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public static final class Builder {

        String subjectId;
        List<ProbeRequest> probes = new ArrayList<ProbeRequest>();

        public Builder() {

        }

        public Builder setSubjectId(String subjectId){
            this.subjectId = subjectId;
            return this;
        }

        public Builder addProbe(ProbeRequest probe){
            this.probes.add(probe);
            return this;
        }

        public SubjectVisit build() {
            SubjectVisit subjectVisit = new SubjectVisit(this);
            return subjectVisit;
        }
    }
}
