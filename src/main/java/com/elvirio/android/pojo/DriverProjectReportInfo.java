/*
 * Describes one project a driver reports on: its id, name, description and a required-input flag,
 * with plain getters and setters.
 */
package com.elvirio.android.pojo;

public class DriverProjectReportInfo {
    private String id;
    private String projectDescription;
    private String projectName;
    /**
     * A boolean here, while ProjectDetailBean and ProjectReportDetailBean keep mustInput as text;
     * it reads false when never set.
     */
    private boolean mustInput;

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public String getId() {
        return id;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * mustInput does not appear in the output.
     */
    @Override
    public String toString() {
        return "DriverProjectReportInfo{" +
                "id='" + id + '\'' +
                ", projectDescription='" + projectDescription + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}
