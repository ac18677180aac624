/*
 * Part of the stand-in for the app's own backend server (see BackendServer).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Part of the backend stand-in (see BackendServer): the in-memory state, seeded from seed.json,
 * and one method per endpoint. Entities are JSON trees whose names follow the @JsonProperty names
 * of the app's entity classes. The caller holds this object's lock around every call.
 */
class Backend {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter OFFSET_NO_COLON = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]xx");
    /** Seed dates relative to the start: now, now+3d, now-2h, now+1d@20:00 (UTC time of day). */
    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-]\\d+)([dhm]))?(?:@(\\d{1,2}):(\\d{2}))?");
    private static final Pattern PERCENT = Pattern.compile("(\\d+)%");
    private static final List<String> DAYS =
            Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");
    private static final List<String> TYPES = Arrays.asList("Restaurant", "Bar");
    /** Member fields kept by the server and never sent to the app. */
    private static final List<String> PRIVATE_MEMBER_FIELDS = Arrays.asList("password", "facebookToken",
            "fcmToken", "pendingEmail", "invites", "lastSeen", "paymentToken", "screenshotUrl");
    private static final String MEMBER_DEFAULTS = "{\"firstName\":\"\",\"lastName\":\"\",\"email\":\"\",\"imageUrl\":\"\","
            + "\"favourites\":[],\"status\":\"Pending\",\"type\":\"Standard\",\"emailVerified\":false,\"isNewMember\":false,"
            + "\"receiveNewsletter\":false,\"hasRated\":false,\"ratingOptOut\":false,\"ratingDeferred\":true,"
            + "\"wasPremiumMember\":false,\"userCanceledPremiumMembership\":false,\"pausedPremiumMembership\":false}";
    private static final int PAGE_SIZE = 5;
    /** How close to a venue a member must be for the card to say they are inside. */
    private static final double INSIDE_METRES = 150;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** An 8x8 dark PNG served for any image nobody uploaded, such as the seed's venue photos. */
    static final byte[] PLACEHOLDER_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGNQUtLCihiGlgQAvV4bgWRlHl4AAAAASUVORK5CYII=");

    private final ObjectMapper mapper;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final ObjectNode memberDefaults;

    private final Map<Integer, ObjectNode> members = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Outstanding verification codes by lower-case email; a used code is removed. */
    private final Map<String, String> codes = new HashMap<>();
    /** The last code issued per lower-case email, kept for tests. */
    private final Map<String, String> lastIssued = new HashMap<>();
    /** Emails proven with a code before registration. */
    private final Set<String> verifiedEmails = new HashSet<>();
    private final List<String> industries = new ArrayList<>();
    private final List<ObjectNode> inviteCodes = new ArrayList<>();
    private final Map<Integer, ObjectNode> venues = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> events = new LinkedHashMap<>();
    /** Guest lists by "memberId:eventId". */
    private final Map<String, ArrayNode> reservations = new HashMap<>();
    private final List<ObjectNode> notifications = new ArrayList<>();
    /** When each member viewed each notification. */
    private final Map<Integer, Map<Long, String>> viewed = new HashMap<>();
    private final List<ObjectNode> cards = new ArrayList<>();
    private final List<ObjectNode> payments = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final ObjectNode prices;
    private final ObjectNode platforms;

    Backend(ObjectMapper mapper, String baseUrl) {
        this.mapper = mapper;
        this.baseUrl = baseUrl;
        JsonNode seed;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("Resource /backend/seed.json is not on the class path");
            }
            seed = mapper.readTree(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{{base}}", baseUrl));
            memberDefaults = (ObjectNode) mapper.readTree(MEMBER_DEFAULTS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveDates(seed, Instant.now());
        platforms = (ObjectNode) seed.get("platforms");
        prices = (ObjectNode) seed.get("premiumPrices");
        seed.get("industries").forEach(industry -> industries.add(industry.asText()));
        seed.get("members").forEach(member -> members.put(id(member), withDefaults((ObjectNode) member)));
        seed.get("inviteCodes").forEach(code -> inviteCodes.add((ObjectNode) code));
        for (JsonNode venue : seed.get("venues")) {
            ObjectNode offers = (ObjectNode) venue.get("offers");
            TYPES.stream().filter(offers::has).forEach(type -> offers.set(type, expandDays(offers.get(type))));
            venues.put(id(venue), (ObjectNode) venue);
        }
        seed.get("events").forEach(event -> events.put(id(event), (ObjectNode) event));
        seed.get("reservations").forEach(r -> reservations.put(r.get("memberId").asInt() + ":" + r.get("eventId").asInt(),
                (ArrayNode) r.get("guests")));
        seed.get("notifications").forEach(notification -> notifications.add((ObjectNode) notification));
    }

    // Hooks for the server and tests

    ObjectNode memberForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    String lastCode(String email) {
        return email == null ? null : lastIssued.get(key(email));
    }

    String pushToken(int memberId) {
        ObjectNode member = members.get(memberId);
        return member == null ? null : text(member, "fcmToken");
    }

    /**
     * The payment provider's confirmation of the member's latest started payment: only this makes
     * a member Premium, for a month or a year from now.
     */
    void confirmPayment(int memberId) {
        ObjectNode member = members.get(memberId);
        ObjectNode payment = payments.stream().filter(p -> p.get("memberId").asInt() == memberId
                && "requires_payment".equals(text(p, "status"))).reduce((a, b) -> b).orElse(null);
        if (member == null || payment == null) {
            throw new IllegalStateException("No payment is waiting for member " + memberId);
        }
        payment.put("status", "succeeded");
        String renewal = text(payment, "membershipRenewalType");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        member.put("type", "Premium").put("membershipRenewalType", renewal)
                .put("expiryDate", iso(("Annualy".equals(renewal) ? now.plusYears(1) : now.plusMonths(1)).toInstant()))
                .put("wasPremiumMember", true).put("userCanceledPremiumMembership", false)
                .put("pausedPremiumMembership", false);
        if (!blank(text(payment, "cardLast4Digits"))) {
            member.put("cardLast4Digits", text(payment, "cardLast4Digits"));
        }
    }

    // Authentication and registration

    /**
     * Email and password, or a Facebook token alone. Only Accepted members get a token.
     */
    Object login(Request request) {
        JsonNode body = request.json();
        String email = text(body, "email");
        String facebookToken = text(body, "facebookToken");
        ObjectNode member;
        if (blank(email) && !blank(facebookToken)) {
            member = members.values().stream().filter(m -> facebookToken.equals(text(m, "facebookToken"))).findFirst()
                    .orElseThrow(() -> new ApiException(401, "No member is linked to this Facebook account"));
        } else {
            member = memberByEmail(email);
            check(member != null && member.hasNonNull("password") && text(member, "password").equals(text(body, "password")),
                    401, "Incorrect email or password");
        }
        if (!blank(text(body, "firebasePushToken"))) {
            member.put("fcmToken", text(body, "firebasePushToken"));
        }
        return loginResponse(member);
    }

    /**
     * A registration (a valid invite code that registers) makes an Accepted member and logs them
     * in; anything else is an application that waits as Pending.
     */
    Object register(Request request) {
        Multipart form = request.multipart();
        Map<String, String> fields = form.fields;
        String email = required(fields.get("email"), "Email").trim();
        required(fields.get("firstName"), "First name");
        required(fields.get("lastName"), "Last name");
        String industry = required(fields.get("industry"), "Industry");
        check(memberByEmail(email) == null, 409, "An account with this email already exists");
        check(industries.contains(industry), 400, "Unknown industry: " + industry);
        check(form.files.containsKey("image"), 400, "A profile photo is required");
        check(fields.get("password") == null || fields.get("password").length() >= 8, 400,
                "The password must have at least 8 characters");
        ObjectNode invite = blank(fields.get("invitationCode")) ? null : usableInvite(fields.get("invitationCode"));
        int id = members.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        ObjectNode member = mapper.createObjectNode().put("id", id).put("email", email);
        for (String field : Arrays.asList("firstName", "lastName", "workEmail", "password", "employer", "university",
                "jobRole", "instagram", "twitter", "linkedIn", "website", "industry", "otherIndustry")) {
            if (fields.get(field) != null) {
                member.put(field, fields.get(field));
            }
        }
        ArrayNode favourites = member.putArray("favourites");
        for (int i = 0; fields.containsKey("favourites[" + i + "]"); i++) {
            favourites.add(fields.get("favourites[" + i + "]"));
        }
        if (!blank(fields.get("doB"))) {
            member.put("doB", iso(parseInstant(mapper.getNodeFactory().textNode(fields.get("doB")))));
        }
        boolean registers = invite != null && invite.path("shouldRegister").asBoolean();
        member.put("receiveNewsletter", Boolean.parseBoolean(request.query("receiveNewsletter")))
                .put("fcmToken", fields.get("firebasePushToken")).put("status", registers ? "Accepted" : "Pending")
                .put("emailVerified", verifiedEmails.contains(key(email))).put("isNewMember", true)
                .put("imageUrl", storeImage("member-" + id, form.files.get("image"), form.fileNames.get("image")));
        if (form.files.containsKey("screenshot")) {
            member.put("screenshotUrl", storeImage("screenshot-" + id, form.files.get("screenshot"),
                    form.fileNames.get("screenshot")));
        }
        if (invite != null) {
            invite.put("isUsed", true);
            member.put("invitationCode", text(invite, "code"));
        }
        members.put(id, withDefaults(member));
        if (registers) {
            return loginResponse(member);
        }
        return mapper.createObjectNode().put("status", "Pending").put("message", statusMessage("Pending"));
    }

    /**
     * Whether a member has this email; with sendCode a code goes to an address nobody has.
     */
    Object emailExists(Request request) {
        String email = required(request.query("email"), "Email");
        boolean exists = memberByEmail(email) != null;
        if (!exists && Boolean.parseBoolean(request.query("sendCode"))) {
            issueCode(email);
        }
        return exists;
    }

    /**
     * True, with a code sent, when nobody uses the email (nor as work email); 409 otherwise.
     */
    Object emailCheck(Request request) {
        String email = required(request.query("email"), "Email").trim();
        check(members.values().stream().noneMatch(m -> email.equalsIgnoreCase(text(m, "email"))
                || email.equalsIgnoreCase(text(m, "workEmail"))), 409, "An account with this email already exists. Please log in.");
        issueCode(email);
        return true;
    }

    Object sendPasswordCode(Request request) {
        String email = required(request.query("email"), "Email");
        check(memberByEmail(email) != null, 404, "No account was found for this email");
        issueCode(email);
        return true;
    }

    Object resendCode(Request request) {
        issueCode(required(request.query("email"), "Email"));
        return true;
    }

    /**
     * Checks a code without using it up, so the same code can then set a password.
     */
    Object verifyCode(Request request) {
        JsonNode body = request.json();
        String email = required(text(body, "email"), "Email");
        checkCode(email, text(body, "confirmCode"));
        verifiedEmails.add(key(email));
        return true;
    }

    Object verifyRegistration(Request request) {
        String email = required(request.query("email"), "Email");
        checkCode(email, request.query("code"));
        codes.remove(key(email));
        verifiedEmails.add(key(email));
        return true;
    }

    /**
     * Sets a password proven by a code; a logged-in member who has no password yet needs none.
     */
    Object setNewPassword(Request request) {
        JsonNode body = request.json();
        String email = required(text(body, "email"), "Email");
        String password = required(text(body, "newPassword"), "Password");
        ObjectNode member = memberByEmail(email);
        check(member != null, 404, "No account was found for this email");
        check(password.length() >= 8, 400, "The password must have at least 8 characters");
        String code = text(body, "confirmCode");
        if (!blank(code)) {
            checkCode(email, code);
            codes.remove(key(email));
            member.put("emailVerified", true);
        } else {
            check(request.member == member && !member.hasNonNull("password"), 400, "A verification code is required");
        }
        member.put("password", password);
        return true;
    }

    /**
     * Confirms the code sent for an email change (or to a member's email) and logs the member in.
     */
    Object codeLogin(Request request) {
        String code = required(request.query("code"), "Code").trim();
        ObjectNode member = request.member != null && code.equals(codes.get(codeTarget(request.member))) ? request.member
                : members.values().stream().filter(m -> code.equals(codes.get(codeTarget(m)))).findFirst().orElse(null);
        check(member != null, 400, "The code is incorrect or has expired");
        String target = codeTarget(member);
        ObjectNode owner = memberByEmail(target);
        check(owner == null || owner == member, 409, "An account with this email already exists");
        codes.remove(target);
        member.put("email", member.hasNonNull("pendingEmail") ? text(member, "pendingEmail") : text(member, "email"));
        member.remove("pendingEmail");
        member.put("emailVerified", true);
        if (request.query("receiveNewsletter") != null) {
            member.put("receiveNewsletter", Boolean.parseBoolean(request.query("receiveNewsletter")));
        }
        return loginResponse(member);
    }

    Object inviteCode(Request request) {
        return pick(usableInvite(request.pathParams[0]), "code", "id", "memberId", "isUsed", "shouldRegister", "type");
    }

    /**
     * needUpdate below the platform's minimum version, newVersion below its current one.
     */
    Object appVersion(Request request) {
        String platform = blank(request.query("platform")) ? "android" : request.query("platform");
        JsonNode config = platforms.get(platform);
        check(config != null, 400, "Unknown platform: " + platform);
        String version = request.query("version");
        return mapper.createObjectNode()
                .put("newVersion", !blank(version) && compareVersions(version, text(config, "currentVersion")) < 0)
                .put("needUpdate", !blank(version) && compareVersions(version, text(config, "minVersion")) < 0);
    }

    Object industries(Request request) {
        ArrayNode list = mapper.createArrayNode();
        industries.forEach(industry -> list.addObject().put("id", industry).put("name", industry));
        return list;
    }

    Object prices(Request request) {
        return prices.deepCopy();
    }

    /**
     * An uploaded image's bytes, or the placeholder for any other name.
     */
    Object image(Request request) {
        return images.getOrDefault(request.pathParams[0], PLACEHOLDER_IMAGE);
    }

    // The member

    Object currentMember(Request request) {
        return memberView(request.member);
    }

    /**
     * Deletes the member's account: the member goes, and every token it was given stops working.
     */
    Object deleteMember(Request request) {
        int memberId = id(request.member);
        members.remove(memberId);
        tokens.values().removeIf(tokenOwner -> tokenOwner == memberId);
        return memberView(request.member);
    }

    Object pushToken(Request request) {
        request.member.put("fcmToken", required(text(request.json(), "firebasePushToken"), "Push token"));
        return true;
    }

    Object updateProfile(Request request) {
        JsonNode body = request.json();
        ObjectNode member = request.member;
        String email = required(text(body, "email"), "Email").trim();
        String industry = required(text(body, "industry"), "Industry");
        ObjectNode owner = memberByEmail(email);
        check(owner == null || owner == member, 409, "An account with this email already exists");
        check(industries.contains(industry), 400, "Unknown industry: " + industry);
        if (body.hasNonNull("dob")) {
            member.put("doB", iso(parseInstant(body.get("dob"))));
        }
        member.put("email", email).put("industry", industry)
                .put("receiveNewsletter", body.path("receiveNewsletter").asBoolean());
        for (String field : Arrays.asList("university", "employer", "jobRole", "otherIndustry")) {
            member.put(field, text(body, field));
        }
        return pick(member, "email", "imageUrl", "jobRole", "employer", "university", "industry", "otherIndustry",
                "receiveNewsletter");
    }

    Object uploadImage(Request request) {
        Multipart form = request.multipart();
        check(form.files.containsKey("image"), 400, "The image part is missing");
        request.member.put("imageUrl", storeImage("member-" + id(request.member), form.files.get("image"),
                form.fileNames.get("image")));
        return true;
    }

    /**
     * Keeps the new address aside until its code comes back through code-login.
     */
    Object changeEmail(Request request) {
        JsonNode body = request.json();
        String email = required(text(body, "email"), "Email").trim();
        check(email.contains("@"), 400, "Please enter a valid email");
        ObjectNode owner = memberByEmail(email);
        check(owner == null || owner == request.member, 409, "An account with this email already exists");
        request.member.put("pendingEmail", email).put("receiveNewsletter", body.path("receiveNewletter").asBoolean());
        if (body.path("sendCode").asBoolean()) {
            issueCode(email);
        }
        return true;
    }

    Object rated(Request request) {
        boolean rated = request.json().path("hasRated").asBoolean(true);
        request.member.put("hasRated", rated).put("ratingOptOut", rated || request.member.path("ratingOptOut").asBoolean());
        return true;
    }

    Object ping(Request request) {
        checkSelf(request, request.intParam(0));
        request.member.put("lastSeen", iso(Instant.now()));
        return true;
    }

    /**
     * The member's newest unused invite code, made when there is none and invites are left.
     */
    Object myInviteCode(Request request) {
        ObjectNode member = request.member;
        ObjectNode code = inviteCodes.stream().filter(i -> i.get("memberId").asInt() == id(member)
                && !i.path("isUsed").asBoolean()).reduce((a, b) -> b).orElse(null);
        for (String type : Arrays.asList("Standard", "Premium")) {
            if (code == null && invitesLeft(member, type) > 0) {
                code = newInviteCode(member, type);
            }
        }
        check(code != null, 409, "You have no invites left");
        return invitationResponse(member, code);
    }

    /**
     * The member's unused code of the type, or a new one while invites of that type are left.
     */
    Object createInviteCode(Request request) {
        ObjectNode member = request.member;
        String type = request.query("type");
        check("Standard".equals(type) || "Premium".equals(type), 400, "The invite type must be Standard or Premium");
        check("Standard".equals(type) || isPremium(member), 403, "Only Premium members can give Premium invites");
        ObjectNode code = inviteCodes.stream().filter(i -> i.get("memberId").asInt() == id(member)
                && type.equals(text(i, "type")) && !i.path("isUsed").asBoolean()).findFirst().orElse(null);
        if (code == null) {
            check(invitesLeft(member, type) > 0, 409, "You have no " + type + " invites left");
            code = newInviteCode(member, type);
        }
        return invitationResponse(member, code);
    }

    // Notifications

    /**
     * One group holding every notification sent so far, newest first.
     */
    Object notifications(Request request) {
        Map<Long, String> seen = viewed.getOrDefault(id(request.member), new HashMap<>());
        ArrayNode list = mapper.createArrayNode();
        for (ObjectNode notification : sentNotifications()) {
            long id = notification.get("id").asLong();
            ObjectNode item = list.addObject().put("isNew", !seen.containsKey(id));
            item.setAll(notification);
            if (seen.containsKey(id)) {
                item.put("dateViewed", seen.get(id));
            }
        }
        ArrayNode groups = mapper.createArrayNode();
        groups.addObject().put("title", "Notifications").put("groupType", "All").set("notifications", list);
        return groups;
    }

    Object unreadCount(Request request) {
        Map<Long, String> seen = viewed.getOrDefault(id(request.member), new HashMap<>());
        return sentNotifications().stream().filter(n -> !seen.containsKey(n.get("id").asLong())).count();
    }

    Object markViewed(Request request) {
        JsonNode body = request.json();
        check(body.isArray(), 400, "Expected a list of notifications");
        Map<Long, String> seen = viewed.computeIfAbsent(id(request.member), id -> new HashMap<>());
        for (JsonNode item : body) {
            long id = item.path("notificationId").asLong();
            if (notifications.stream().anyMatch(n -> n.get("id").asLong() == id)) {
                seen.putIfAbsent(id, blank(text(item, "timeViewed")) ? iso(Instant.now()) : text(item, "timeViewed"));
            }
        }
        return true;
    }

    // Events

    /**
     * Current or past events (as of searchTime) matching the search, five at a time after the
     * lastEventId cursor. Current events come soonest first, past ones latest first.
     */
    Object searchEvents(Request request) {
        JsonNode body = request.json();
        Instant at = body.hasNonNull("searchTime") ? parseInstant(body.get("searchTime")) : Instant.now();
        boolean past = body.path("past").asBoolean();
        String search = text(body, "searchString");
        Comparator<ObjectNode> byStart = Comparator.comparing(e -> parseInstant(e.get("timeFrom")));
        List<ObjectNode> list = events.values().stream().filter(e -> isPast(e, at) == past)
                .filter(e -> contains(search, e, "name", "subtitle", "location", "description"))
                .sorted(past ? byStart.reversed() : byStart).collect(Collectors.toList());
        int from = 0;
        if (body.hasNonNull("lastEventId")) {
            int last = body.get("lastEventId").asInt();
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                from = id(list.get(i)) == last ? i + 1 : from;
            }
        }
        ObjectNode response = mapper.createObjectNode().put("hasMore", from + PAGE_SIZE < list.size());
        ArrayNode page = response.putArray("events");
        list.subList(from, Math.min(from + PAGE_SIZE, list.size())).forEach(e -> page.add(eventView(e, request.member)));
        return response;
    }

    Object event(Request request) {
        return eventView(event(request.intParam(0)), request.member);
    }

    /**
     * The member can't go after all: their reservation is dropped.
     */
    Object cancelAttendance(Request request) {
        ObjectNode event = event(request.intParam(0));
        check(reservations.remove(reservationKey(request.member, event)) != null, 404, "You have no reservation for this event");
        return true;
    }

    Object reservation(Request request) {
        ArrayNode guests = reservations.get(reservationKey(request.member, event(request.intParam(0))));
        ObjectNode response = mapper.createObjectNode().put("status", guests == null ? "0" : "1");
        response.set("guests", guests == null ? mapper.createArrayNode() : guests.deepCopy());
        return response;
    }

    /**
     * Premium members reserve (or change) their place with up to the event's guest limit.
     */
    Object makeReservation(Request request) {
        JsonNode body = request.json();
        ObjectNode event = event(body.path("eventId").asInt());
        check(isPremium(request.member), 403, "Upgrade to Premium to RSVP");
        check(!parseInstant(event.get("deadLine")).isBefore(Instant.now()), 400, "The RSVP deadline for this event has passed");
        ArrayNode guests = mapper.createArrayNode();
        body.path("guests").forEach(guest -> {
            if (!blank(guest.asText())) {
                guests.add(guest.asText().trim());
            }
        });
        int max = event.path("maxNumberOfGuestPerUser").asInt();
        check(guests.size() <= max, 400, max == 0 ? "This event takes no guests" : "You can bring at most " + plural(max, "guest"));
        String name = text(event, "name");
        boolean updated = reservations.put(reservationKey(request.member, event), guests) != null;
        if (event.path("isMembershipCard").asBoolean()) {
            return "Your membership card for " + name + " is ready. Show it at the door.";
        }
        return (updated ? "Your reservation for " + name + " is updated" : "You're on the list for " + name)
                + (guests.size() == 0 ? "" : " with " + plural(guests.size(), "guest")) + ".";
    }

    // Venues and offers

    /**
     * One page (pages count from 0) of venues with offers matching type, day, location, party
     * size and search text.
     */
    Object searchOffers(Request request) {
        JsonNode filter = request.json();
        List<String> types = types(text(filter, "type"));
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode venue : venues.values()) {
            List<ObjectNode> offers = new ArrayList<>();
            types.forEach(type -> offers.addAll(matchingOffers(venue, type, filter)));
            if (venueMatches(venue, filter) && !offers.isEmpty()) {
                items.add(pick(venue, "id", "name", "imageUrls", "price", "specificLocation", "venueCategory", "perkDescription")
                        .setAll(offerSummary(offers)));
            }
        }
        int from = Math.min(items.size(), Math.max(0, filter.path("page").asInt()) * PAGE_SIZE);
        ObjectNode response = mapper.createObjectNode().put("hasMore", from + PAGE_SIZE < items.size());
        response.putArray("items").addAll(items.subList(from, Math.min(from + PAGE_SIZE, items.size())));
        return response;
    }

    /**
     * Every matching venue with one offer summary per type, restaurant first.
     */
    Object mapOffers(Request request) {
        JsonNode filter = request.json();
        List<String> types = types(text(filter, "type"));
        ArrayNode list = mapper.createArrayNode();
        for (ObjectNode venue : venues.values()) {
            ArrayNode offers = mapper.createArrayNode();
            for (String type : types) {
                List<ObjectNode> matching = matchingOffers(venue, type, filter);
                if (!matching.isEmpty()) {
                    offers.addObject().put("type", type).put("perkDescription", text(venue, "perkDescription"))
                            .setAll(offerSummary(matching));
                }
            }
            if (venueMatches(venue, filter) && offers.size() > 0) {
                list.add(pick(venue, "id", "name", "latitude", "longitude").set("offers", offers));
            }
        }
        return list;
    }

    /**
     * A venue with its daily offers of one type (the first it has when none is given).
     */
    Object venue(Request request) {
        ObjectNode venue = venues.get(request.intParam(0));
        check(venue != null, 404, "Venue not found");
        String type = blank(request.query("type"))
                ? TYPES.stream().filter(t -> venue.path("offers").has(t)).findFirst().orElse("Restaurant") : request.query("type");
        List<ObjectNode> offers = dailyOffers(venue, types(type).get(0));
        check(!offers.isEmpty(), 404, text(venue, "name") + " has no " + type + " offers");
        ObjectNode details = venue.deepCopy();
        details.remove(Arrays.asList("offers", "area", "price"));
        details.put("maxPartySize", maxPartySize(offers)).put("offerRate", offers.stream().mapToInt(Backend::percent).max().orElse(0));
        details.putArray("dailyOffers").addAll(offers);
        return details;
    }

    /**
     * The venues with an offer on the day (today when none is given), for the Zalroria card.
     */
    Object cardVenues(Request request) {
        String day = day(request.query("day"));
        ArrayNode list = mapper.createArrayNode();
        venues.values().stream().sorted(Comparator.comparing(v -> text(v, "name"))).forEach(venue -> {
            ArrayNode types = mapper.createArrayNode();
            for (String type : TYPES) {
                ObjectNode offer = offerOn(venue, type, day);
                if (offer != null) {
                    types.addObject().put("type", type).put("maxPartySize", offer.path("maxPartySize").asInt())
                            .put("perk", offer.path("perk").asBoolean());
                }
            }
            if (types.size() > 0) {
                list.add(pick(venue, "id", "name", "perkImageUrl", "perkDescription").set("types", types));
            }
        });
        return list;
    }

    /**
     * Issues a card for the day's offer; it says "inside" when the member is within 150 m.
     */
    Object createCard(Request request) {
        JsonNode body = request.json();
        ObjectNode member = request.member;
        check("Accepted".equals(text(member, "status")), 403, "Only accepted members can use the Zalroria card");
        ObjectNode venue = venues.get(body.path("venueId").asInt());
        check(venue != null, 404, "Venue not found");
        String type = text(body, "type");
        check(TYPES.contains(type), 400, "Choose Restaurant or Bar");
        String day = day(text(body, "day"));
        ObjectNode offer = offerOn(venue, type, day);
        check(offer != null, 400, text(venue, "name") + " has no " + type + " offer on " + day);
        int partySize = body.path("partySize").asInt();
        int max = offer.path("maxPartySize").asInt();
        check(partySize >= 1 && partySize <= max, 400, "The party size at " + text(venue, "name") + " must be between 1 and " + max);
        check(!offer.path("perk").asBoolean() || isPremium(member), 403, "This perk is for Premium members");
        double distance = metresBetween(body.path("latitude").asDouble(), body.path("longitude").asDouble(),
                venue.get("latitude").asDouble(), venue.get("longitude").asDouble());
        ObjectNode card = mapper.createObjectNode().put("venueName", text(venue, "name")).put("date", iso(Instant.now()))
                .put("offerRate", text(offer, "offerRate")).put("offerLimitation", text(offer, "offerLimitation"))
                .put("partySize", partySize).put("memberName", memberName(member)).put("membershipNumber", id(member))
                .put("isInside", distance <= INSIDE_METRES).put("perk", offer.path("perk").asBoolean())
                .put("perkDescription", text(venue, "perkDescription"));
        cards.add(card.deepCopy().put("memberId", id(member)).put("venueId", id(venue)).put("type", type).put("day", day));
        return card;
    }

    // Payments

    /**
     * Starts a payment and hands out the payment sheet's secrets; the member stays as they are
     * until the provider confirms (confirmPayment).
     */
    Object makePayment(Request request) {
        JsonNode body = request.json();
        ObjectNode member = request.member;
        checkSelf(request, body.path("memberId").asInt());
        String renewal = text(body, "membershipRenewalType");
        check("Monthly".equals(renewal) || "Annualy".equals(renewal), 400, "Choose monthly or annual renewal");
        check(!isPremium(member) || member.path("userCanceledPremiumMembership").asBoolean(), 409,
                "You already have a Premium membership");
        if (blank(text(member, "stripeCustomerId"))) {
            member.put("stripeCustomerId", "cus_" + randomHex(14));
        }
        int id = payments.size() + 1;
        ObjectNode payment = mapper.createObjectNode().put("id", id).put("memberId", id(member))
                .put("membershipRenewalType", renewal).put("token", text(body, "token"))
                .put("cardLast4Digits", text(body, "cardLast4Digits")).put("status", "requires_payment")
                .put("clientSecret", "pi_" + id + "_secret_" + randomHex(16));
        payments.add(payment);
        return pick(payment, "id", "clientSecret", "memberId").put("ephemeralKeySecret", "ek_test_" + randomHex(24))
                .set("member", memberView(member));
    }

    /**
     * Records the new card's token id and last four digits.
     */
    Object paymentMethod(Request request) {
        JsonNode body = request.json();
        checkSelf(request, body.path("memberId").asInt());
        request.member.put("paymentToken", required(text(body, "token"), "A card token"));
        if (!blank(text(body, "cardLast4Digits"))) {
            request.member.put("cardLast4Digits", text(body, "cardLast4Digits"));
        }
        return true;
    }

    /**
     * The membership stays Premium until its expiry date, then does not renew.
     */
    Object cancelMembership(Request request) {
        checkSelf(request, request.intParam(0));
        check(isPremium(request.member), 409, "You have no Premium membership to cancel");
        request.member.put("userCanceledPremiumMembership", true);
        return true;
    }

    // Members and codes

    private ObjectNode withDefaults(ObjectNode member) {
        memberDefaults.fields().forEachRemaining(field -> {
            if (!member.hasNonNull(field.getKey())) {
                member.set(field.getKey(), field.getValue().deepCopy());
            }
        });
        return member;
    }

    /**
     * The member as the app sees it: without the server's own fields, with the derived ones.
     */
    private ObjectNode memberView(ObjectNode member) {
        ObjectNode view = member.deepCopy();
        view.remove(PRIVATE_MEMBER_FIELDS);
        boolean hasPassword = member.hasNonNull("password");
        return view.put("hasPassword", hasPassword).put("passwordConfirmed", hasPassword)
                .put("emailConfirmed", member.path("emailVerified").asBoolean()).put("name", memberName(member));
    }

    private ObjectNode loginResponse(ObjectNode member) {
        String status = text(member, "status");
        ObjectNode response = mapper.createObjectNode().put("status", status).put("message", statusMessage(status));
        response.set("member", memberView(member));
        if ("Accepted".equals(status)) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, id(member));
            response.put("token", token);
        }
        return response;
    }

    private static String statusMessage(String status) {
        switch (status) {
            case "Accepted":
                return "Welcome to Zalroria";
            case "Waitlisted":
                return "You are on our waiting list. We will email you when a place opens up.";
            case "Rejected":
                return "Sorry, your application was not successful.";
            default:
                return "Thank you for applying. We are reviewing your application and will email you soon.";
        }
    }

    private ObjectNode memberByEmail(String email) {
        return blank(email) ? null
                : members.values().stream().filter(m -> email.trim().equalsIgnoreCase(text(m, "email"))).findFirst().orElse(null);
    }

    private static String memberName(ObjectNode member) {
        return (text(member, "firstName") + " " + text(member, "lastName")).trim();
    }

    private static boolean isPremium(ObjectNode member) {
        return "Premium".equals(text(member, "type"));
    }

    private static void checkSelf(Request request, int memberId) {
        check(id(request.member) == memberId, 403, "This belongs to another member");
    }

    /**
     * Sends (prints) the email's outstanding code, making one when there is none.
     */
    private void issueCode(String email) {
        String code = codes.computeIfAbsent(key(email), k -> String.format("%06d", random.nextInt(1_000_000)));
        lastIssued.put(key(email), code);
        // No email goes out here: the code is only printed to standard output and kept in
        // lastIssued, whereas the ApiService endpoints that issue codes describe them as sent to
        // the email address.
        System.out.println("code for " + email.trim() + ": " + code);
    }

    private void checkCode(String email, String code) {
        check(!blank(code) && code.trim().equals(codes.get(key(email))), 400, "The code is incorrect or has expired");
    }

    /**
     * The address a member's code was sent to: the new one during an email change.
     */
    private static String codeTarget(ObjectNode member) {
        return key(member.hasNonNull("pendingEmail") ? text(member, "pendingEmail") : text(member, "email"));
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    // Invites

    private ObjectNode usableInvite(String code) {
        ObjectNode invite = findInvite(code.trim());
        check(invite != null, 404, "This invite code does not exist");
        check(!invite.path("isUsed").asBoolean(), 409, "This invite code has already been used");
        return invite;
    }

    private ObjectNode findInvite(String code) {
        return inviteCodes.stream().filter(i -> code.equalsIgnoreCase(text(i, "code"))).findFirst().orElse(null);
    }

    /**
     * The allowance (seeded, or 3 Standard and 2 Premium for Premium members) less the codes made.
     */
    private int invitesLeft(ObjectNode member, String type) {
        JsonNode allowance = member.path("invites").path(type);
        int total = allowance.isNumber() ? allowance.asInt() : "Standard".equals(type) ? 3 : isPremium(member) ? 2 : 0;
        long made = inviteCodes.stream().filter(i -> i.get("memberId").asInt() == id(member) && type.equals(text(i, "type"))).count();
        return (int) Math.max(0, total - made);
    }

    /**
     * A Premium member's invitees register at once; a Standard member's invitees apply.
     */
    private ObjectNode newInviteCode(ObjectNode member, String type) {
        StringBuilder code = new StringBuilder();
        while (code.length() < 6 || findInvite(code.toString()) != null) {
            code.setLength(code.length() < 6 ? code.length() : 0);
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        ObjectNode invite = mapper.createObjectNode().put("id", inviteCodes.stream().mapToInt(Backend::id).max().orElse(0) + 1)
                .put("code", code.toString()).put("memberId", id(member)).put("isUsed", false)
                .put("shouldRegister", isPremium(member)).put("type", type);
        inviteCodes.add(invite);
        return invite;
    }

    private ObjectNode invitationResponse(ObjectNode member, ObjectNode code) {
        ObjectNode response = mapper.createObjectNode();
        response.set("invitationCode", pick(code, "code", "id", "memberId", "isUsed", "shouldRegister", "type"));
        return response.put("invitePolicy", code.path("shouldRegister").asBoolean() ? "AutomaticApproval" : "ManualApproval")
                .put("premiumInvitesLeft", invitesLeft(member, "Premium"))
                .put("standardInvitesLeft", invitesLeft(member, "Standard"));
    }

    // Notifications and events

    private List<ObjectNode> sentNotifications() {
        Instant now = Instant.now();
        return notifications.stream().filter(n -> !parseInstant(n.get("dateCreated")).isAfter(now))
                .sorted(Comparator.comparing((ObjectNode n) -> parseInstant(n.get("dateCreated"))).reversed())
                .collect(Collectors.toList());
    }

    private ObjectNode event(int id) {
        ObjectNode event = events.get(id);
        check(event != null, 404, "Event not found");
        return event;
    }

    private static boolean isPast(ObjectNode event, Instant at) {
        return parseInstant(event.hasNonNull("timeTo") ? event.get("timeTo") : event.get("timeFrom")).isBefore(at);
    }

    private static String reservationKey(ObjectNode member, ObjectNode event) {
        return id(member) + ":" + id(event);
    }

    /**
     * The event as this member sees it: with their attendance and card details.
     */
    private ObjectNode eventView(ObjectNode event, ObjectNode member) {
        ObjectNode view = event.deepCopy();
        ArrayNode guests = reservations.get(reservationKey(member, event));
        if (guests != null) {
            view.put("attending", guests.size() == 0 ? "Attending" : "Attending +" + guests.size());
        }
        return view.put("memberName", memberName(member)).put("membershipNumber", id(member));
    }

    // Venues and offers

    private static List<String> types(String type) {
        if (blank(type)) {
            return TYPES;
        }
        check(TYPES.contains(type), 400, "Unknown venue type: " + type);
        return Arrays.asList(type);
    }

    private static List<ObjectNode> dailyOffers(ObjectNode venue, String type) {
        List<ObjectNode> offers = new ArrayList<>();
        venue.path("offers").path(type).forEach(offer -> offers.add((ObjectNode) offer));
        return offers;
    }

    private static ObjectNode offerOn(ObjectNode venue, String type, String day) {
        return dailyOffers(venue, type).stream().filter(o -> day.equals(text(o, "day"))).findFirst().orElse(null);
    }

    private static List<ObjectNode> matchingOffers(ObjectNode venue, String type, JsonNode filter) {
        String day = text(filter, "day");
        int partySize = filter.path("partySize").asInt();
        return dailyOffers(venue, type).stream().filter(o -> blank(day) || day.equalsIgnoreCase(text(o, "day")))
                .filter(o -> partySize <= 0 || o.path("maxPartySize").asInt() >= partySize).collect(Collectors.toList());
    }

    /**
     * Location "" or "Any" means anywhere; the app's "Central" is the area WestEnd.
     */
    private static boolean venueMatches(ObjectNode venue, JsonNode filter) {
        String location = "Central".equalsIgnoreCase(text(filter, "location")) ? "WestEnd" : text(filter, "location");
        return (blank(location) || "Any".equalsIgnoreCase(location) || location.equalsIgnoreCase(text(venue, "area")))
                && contains(text(filter, "searchString"), venue, "name", "venueCategory", "specificLocation");
    }

    /**
     * maxPartySize (as text), percentageRange, perk and dayRange of some daily offers.
     */
    private ObjectNode offerSummary(List<ObjectNode> offers) {
        List<String> rates = offers.stream().map(o -> text(o, "offerRate")).distinct().sorted().collect(Collectors.toList());
        int min = offers.stream().mapToInt(Backend::percent).min().orElse(0);
        int max = offers.stream().mapToInt(Backend::percent).max().orElse(0);
        String percentageRange = !rates.stream().allMatch(rate -> rate.matches("\\d+%")) ? String.join(" / ", rates)
                : min == max ? max + "%" : min + "% - " + max + "%";
        List<Integer> days = offers.stream().map(o -> DAYS.indexOf(text(o, "day"))).distinct().sorted().collect(Collectors.toList());
        String dayRange = days.size() == DAYS.size() ? "Every day"
                : days.size() >= 3 && days.get(days.size() - 1) - days.get(0) == days.size() - 1
                ? shortDay(days.get(0)) + " - " + shortDay(days.get(days.size() - 1))
                : days.stream().map(Backend::shortDay).collect(Collectors.joining(", "));
        return mapper.createObjectNode().put("maxPartySize", String.valueOf(maxPartySize(offers)))
                .put("percentageRange", percentageRange).put("dayRange", dayRange)
                .put("perk", offers.stream().anyMatch(o -> o.path("perk").asBoolean()));
    }

    private static int maxPartySize(List<ObjectNode> offers) {
        return offers.stream().mapToInt(o -> o.path("maxPartySize").asInt()).max().orElse(0);
    }

    private static int percent(ObjectNode offer) {
        Matcher matcher = PERCENT.matcher(String.valueOf(text(offer, "offerRate")));
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    private static String shortDay(int index) {
        return DAYS.get(index).substring(0, 3);
    }

    /**
     * A full weekday name; blank means today, which starts at 4am London time as in the app.
     */
    private static String day(String day) {
        if (blank(day)) {
            String name = ZonedDateTime.now(ZoneId.of("Europe/London")).minusHours(4).getDayOfWeek().name();
            return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
        }
        return DAYS.stream().filter(d -> d.equalsIgnoreCase(day.trim())).findFirst()
                .orElseThrow(() -> new ApiException(400, "Unknown day: " + day));
    }

    /**
     * Seed offer groups name their days; the app wants one daily offer per day, Monday first.
     */
    private ArrayNode expandDays(JsonNode groups) {
        List<ObjectNode> offers = new ArrayList<>();
        for (JsonNode group : groups) {
            for (JsonNode day : group.get("days")) {
                ObjectNode offer = ((ObjectNode) group.deepCopy()).put("day", day.asText());
                offer.remove("days");
                offers.add(offer);
            }
        }
        offers.sort(Comparator.comparing(o -> DAYS.indexOf(text(o, "day"))));
        return mapper.createArrayNode().addAll(offers);
    }

    private static double metresBetween(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String storeImage(String stem, byte[] bytes, String fileName) {
        String extension = fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String name = stem + "-" + (images.size() + 1) + extension;
        images.put(name, bytes);
        return baseUrl + "images/" + name;
    }

    // Plain helpers

    static void check(boolean condition, int status, String message) {
        if (!condition) {
            throw new ApiException(status, message);
        }
    }

    static String text(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static int id(JsonNode node) {
        return node.get("id").asInt();
    }

    private static String required(String value, String what) {
        check(!blank(value), 400, what + " is required");
        return value;
    }

    /**
     * A new object with copies of the named fields.
     */
    private ObjectNode pick(JsonNode from, String... fields) {
        ObjectNode result = mapper.createObjectNode();
        for (String field : fields) {
            result.set(field, from.has(field) ? from.get(field).deepCopy() : null);
        }
        return result;
    }

    private static String plural(int count, String noun) {
        return count + " " + noun + (count == 1 ? "" : "s");
    }

    private static boolean contains(String search, ObjectNode node, String... fields) {
        String needle = blank(search) ? "" : search.trim().toLowerCase(Locale.ROOT);
        return Arrays.stream(fields).anyMatch(f -> String.valueOf(text(node, f)).toLowerCase(Locale.ROOT).contains(needle));
    }

    private String randomHex(int length) {
        StringBuilder builder = new StringBuilder();
        while (builder.length() < length) {
            builder.append(Integer.toHexString(random.nextInt(16)));
        }
        return builder.toString();
    }

    static String iso(Instant instant) {
        return ISO.format(instant);
    }

    /**
     * Reads a date sent as ISO-8601 text (with Z or an offset, or a plain date) or epoch millis.
     */
    static Instant parseInstant(JsonNode node) {
        check(node != null && !node.isNull(), 400, "A date is missing");
        String text = node.asText().trim();
        if (node.isNumber() || text.matches("-?\\d{9,}")) {
            return Instant.ofEpochMilli(node.asLong());
        }
        for (DateTimeFormatter format : Arrays.asList(DateTimeFormatter.ISO_OFFSET_DATE_TIME, OFFSET_NO_COLON)) {
            try {
                return OffsetDateTime.parse(text, format).toInstant();
            } catch (DateTimeParseException ignored) {
                // Try the next form.
            }
        }
        try {
            return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (DateTimeParseException e) {
            throw new ApiException(400, "Unreadable date: " + text);
        }
    }

    private static void resolveDates(JsonNode node, Instant now) {
        List<Map.Entry<String, JsonNode>> fields = new ArrayList<>();
        node.fields().forEachRemaining(fields::add);
        for (Map.Entry<String, JsonNode> field : fields) {
            Matcher matcher = RELATIVE.matcher(field.getValue().isTextual() ? field.getValue().asText() : "");
            if (matcher.matches()) {
                ((ObjectNode) node).put(field.getKey(), iso(relative(matcher, now)));
            } else {
                resolveDates(field.getValue(), now);
            }
        }
        if (node.isArray()) {
            node.forEach(child -> resolveDates(child, now));
        }
    }

    private static Instant relative(Matcher matcher, Instant now) {
        ZonedDateTime time = now.atZone(ZoneOffset.UTC);
        if (matcher.group(1) != null) {
            long amount = Long.parseLong(matcher.group(1));
            String unit = matcher.group(2);
            time = "d".equals(unit) ? time.plusDays(amount) : "h".equals(unit) ? time.plusHours(amount) : time.plusMinutes(amount);
        }
        if (matcher.group(3) != null) {
            time = time.withHour(Integer.parseInt(matcher.group(3))).withMinute(Integer.parseInt(matcher.group(4)))
                    .withSecond(0).withNano(0);
        }
        return time.toInstant();
    }

    /**
     * Compares dotted versions by number, "1.10" after "1.9"; missing parts count as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] left = a.trim().split("[.-]");
        String[] right = b.trim().split("[.-]");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? leadingNumber(left[i]) : 0;
            int y = i < right.length ? leadingNumber(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        Matcher matcher = Pattern.compile("^\\d+").matcher(part);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }
}
