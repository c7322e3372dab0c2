/*
 * Holds one shared Jackson ObjectMapper in which each of fifteen generated data classes takes its
 * Jackson annotations from a matching abstract class. The static initializer registers every
 * pairing when the class is first loaded, before getObjectMapper can hand the mapper out. As a
 * result, every caller gets the same already configured instance.
 */
package ca.zalvorio.makeshiftlive.util;

import ca.zalvorio.makeshiftlive.data.abstracts.AvailabilityAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftReplyAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableUserAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.EmploymentTypeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ExchangeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.SettingsAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ShiftTemplateAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.SkillAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailabilityAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailableRequestAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReply;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUser;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.EmploymentType;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplate;
import ca.zalvorio.makeshiftlive.data.generated.Skill;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequest;
import ca.zalvorio.makeshiftlive.data.generated.User;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class JacksonHelper {

    /**
     * A single instance serves the whole app. Jackson allows one ObjectMapper to be used
     * concurrently once its configuration is finished.
     */
    private static ObjectMapper sObjectMapper = new ObjectMapper();

    static {
        // A mix-in makes Jackson read annotations declared on the second class as if they were on
        // the first. This lets annotations for a generated class live in its abstract counterpart
        // without editing the generated source.
        sObjectMapper.addMixInAnnotations(User.class, UserAbstract.class);
        sObjectMapper.addMixInAnnotations(ScheduledShift.class, ScheduledShiftAbstract.class);
        sObjectMapper.addMixInAnnotations(Department.class, DepartmentAbstract.class);
        sObjectMapper.addMixInAnnotations(Location.class, LocationAbstract.class);
        sObjectMapper.addMixInAnnotations(AvailableShift.class, AvailableShiftAbstract.class);
        sObjectMapper.addMixInAnnotations(AvailableShiftReply.class, AvailableShiftReplyAbstract.class);
        sObjectMapper.addMixInAnnotations(AvailableUser.class, AvailableUserAbstract.class);
        sObjectMapper.addMixInAnnotations(Exchange.class, ExchangeAbstract.class);
        sObjectMapper.addMixInAnnotations(UnavailableRequest.class, UnavailableRequestAbstract.class);
        sObjectMapper.addMixInAnnotations(Unavailability.class, UnavailabilityAbstract.class);
        sObjectMapper.addMixInAnnotations(Availability.class, AvailabilityAbstract.class);
        sObjectMapper.addMixInAnnotations(Settings.class, SettingsAbstract.class);
        sObjectMapper.addMixInAnnotations(EmploymentType.class, EmploymentTypeAbstract.class);
        sObjectMapper.addMixInAnnotations(ShiftTemplate.class, ShiftTemplateAbstract.class);
        sObjectMapper.addMixInAnnotations(Skill.class, SkillAbstract.class);
    }

    private JacksonHelper() {
        // no instances
    }

    /**
     * Returns the shared instance itself, so any setting a caller changes on it applies to every
     * other user of the mapper.
     */
    public static ObjectMapper getObjectMapper() {
        return sObjectMapper;
    }

}
