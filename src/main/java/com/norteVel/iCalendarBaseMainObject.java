/*
 * Holds one calendar component built from raw text lines. Callers collect the lines with
 * AddLineToParse, then call Parse. Parse splits out the VALARM blocks and hashes the lines,
 * leaving out the timestamp properties. It hands the remaining lines, together with this object,
 * to ParseBaseMainObject, builds one VAlarm per alarm block, and finally links the recurrence
 * rules and RDATEs to the start date. Timezone definitions reach the date fields through
 * set_timezones, and a calendar-wide TZID reaches them through ApplyGlobalInformations. Both only
 * touch fields that are already set, so they belong after Parse. PopulateOccurences expands
 * recurrences for a year range, and ReduceMemory drops the raw lines and asks every held value to
 * shrink.
 */
package com.norteVel;

import com.galsaRo.MyLogger;
import com.valretor.StringCutParts;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Most optional properties sit in fields that are null until their setter runs. A matching Has
 * method reports presence, testing null, and for several lists also emptiness.
 */
public class iCalendarBaseMainObject extends ExtendableProperties implements IiCalendarBaseMainObject {

    public iCalendarBaseMainObject(){
        // The list is created here so that lines can be added right away. ReduceMemory sets it
        // back to null, so adding or parsing must happen before that call.
        _linesToParse = new ArrayList<String>();
    }

    public void AddLineToParse(String stringValue){
         _linesToParse.add(stringValue);
    }

    @Override
    public ArrayList<String> GetLineToParse(){
         // Returns the live list, not a copy, so changes made by a caller are what Parse will
         // read.
         return _linesToParse;
    }

    private ArrayList<String> _linesToParse = null;

    public void Parse(){

        // Separates every BEGIN:VALARM to END:VALARM block from the other lines. The leftover
        // feeds the main property parser, and each cut part becomes one VAlarm below.
        StringCutParts cutParts = StringUtilsNew.CutOutParts(_linesToParse,"BEGIN:VALARM","END:VALARM");

        //generate the hash BEFORE we change something in the whole object (like the TZID)!
        //LAST-MODIFIED
        // DTSTAMP
        //CREATED
        try
        {
            // The hash covers all collected lines, including the alarm lines. Lines whose
            // upper-cased text starts with DTSTAMP, LAST-MODIFIED or CREATED are dropped, so a
            // change to only those timestamps leaves the hash the same. A lower-case line such as
            // "dtstamp:..." is dropped as well.
            ArrayList<String> filteredLines = new ArrayList<String>();
            for(String curLine : _linesToParse){
                if(curLine.toUpperCase().startsWith("DTSTAMP"))continue;
                if(curLine.toUpperCase().startsWith("LAST-MODIFIED"))continue;
                if(curLine.toUpperCase().startsWith("CREATED"))continue;
                filteredLines.add(curLine);
            }
            // The kept lines are joined with newlines and hashed with MD5. This is the only place
            // set_hash is called, so get_hash stays null until Parse has run.
            set_hash(HashCalculator.MD5(StringUtils.AssemblyStringsWithNewLine(filteredLines)));

        }catch (Exception ex){
            // A hash failure is only logged and parsing goes on; get_hasHash then reports false.
            MyLogger.Log(ex,"Error calculating calendarBaseMainObject hash!");
        }

        try{

            // With no leftover lines, no properties are parsed at all and the setters stay
            // untouched.
            if(cutParts.get_hasLeftover()){
                new ParseBaseMainObject(this,cutParts.get_leftover());
            }
        }catch (Exception ex){
            MyLogger.Log(ex,"Error parsing calendarbaseobject!");
        }

        try{
            if(cutParts.get_hasCutParts()){
                for(int x=0;x<cutParts.get_cutParts().size(); x++ ){
                    // The alarm list is created on the first alarm, because get_hasVAlarm is false
                    // for both null and empty. Any empty list set earlier is replaced, and later
                    // iterations append to the new list.
                    if(get_hasVAlarm() == false){
                        set_valarm(new ArrayList<IVAlarm>());
                    }
                    get_valarm().add(new VAlarm(cutParts.get_cutParts().get(x)));
                }
            }
        }catch (Exception ex){
            MyLogger.Log(ex,"Error processing valarm in calendarBaseMainObject!");
        }

        //apply only after process!
        try{
           // This step must come last because it reads dtstart, the RRULEs and the RDATEs that the
           // main parse has just filled in.
           ApplyStuffWhichIsOnlyAvailableAfterParsing();
        }catch (Exception ex){
            MyLogger.Log(ex,"Error applying stuff which is only available after parsing!");
        }
    }

    private TextElement _title = null;
    @Override
    public TextElement get_title(){
         return _title;
    }
    public void set_title(TextElement title){
         _title = title;
    }
    @Override
    public boolean GetHasTitle(){
         return get_title() != null;
    }

    private TextElement _description = null;
    @Override
    public TextElement get_description(){
         return _description;
    }
    public void set_description(TextElement description){
         _description = description;
    }
    @Override
    public boolean GetHasDescription(){
         return get_description() != null;
    }

    private TextElement _location = null;
    @Override
    public TextElement get_location(){
         return _location;
    }
    public void set_location(TextElement location){
         _location = location;
    }
    @Override
    public boolean GetHasLocation(){
         return get_location() != null;
    }

    private DateBase _dtstart = null;
    @Override
    public DateBase get_dtstart(){
         return _dtstart;
    }
    @Override
    public boolean get_hasDtStart(){
        return get_dtstart()!=null;
    }
    public void set_dtstart(DateBase dtstart){
         _dtstart = dtstart;
    }

    private DateBase _dtend = null;
    @Override
    public DateBase get_dtend(){
        // With no explicit end but a start, the end is built from the start's string form as a new
        // DateBase and cached in _dtend. Later calls therefore return the same object, and
        // get_hasDtEnd is true whenever a start exists.
        if(_dtend == null && this.get_hasDtStart()){
             _dtend = new DateBase(this.get_dtstart().toString());
             //might have a timezone set, however the data for this timezone was not present when the start date was parsed!
             if(this.get_dtstart().get_hasTZIDSet() && !_dtend.get_hasTZIDSet()){
                   _dtend.set_TZIDWhichIsNotDefinedAtTheDateString(this.get_dtstart().get_TZID());
             }
         }
        // When a duration is set, its length in milliseconds is passed to set_changeDateValue on
        // every call to this getter. This applies to a derived end and to an explicitly set one
        // alike.
        if(_dtend != null && get_hasDuration()){
            _dtend.set_changeDateValue(_duration.get_durationInMillis());
        }

         return _dtend;
    }
    @Override
    public boolean get_hasDtEnd(){
        // This goes through get_dtend, so asking whether an end exists can itself create the end
        // from the start.
        return this.get_dtend() != null;
    }
     public void set_dtend(DateBase dtend){
         _dtend = dtend;
    }

    /**
     * @return the time gap in milliseconds between dtstart and dtend
     */
    @Override
    public long get_gapBetweenStartAndEndInMilliSecs(){
         // Returns 0 when either date is missing. Because of the derived end, a missing end only
         // happens when the start is missing too.
         if(get_hasDtEnd() == false || get_hasDtStart() == false){
            return 0;
         }
         // The gap is measured on local times. For example, a start at 10:00 and an end at 11:30
         // give 5,400,000. An end earlier than the start gives a negative value.
         long millisDifference = get_dtend().get_dateLocal().getTime() - get_dtstart().get_dateLocal().getTime();
         return millisDifference;
    }

    private String _UID = "";
    public void set_UID(String uid){
         _uidHasBeenAutogenerated = false;
         _UID = uid;
    }
    @Override
    public String get_UID(){
         return _UID;
    }
    @Override
    public boolean get_HasUID(){
         // _UID starts as an empty string, so this is false until a non-empty UID is set or
         // generated.
         return !StringUtils.IsNullOrEmpty(get_UID());
    }
    @Override
     public void GenerateUID(){
         _UID = UUID.randomUUID().toString();
         set_uidHasBeenAutogenerated(true);
    }

    private boolean _uidHasBeenAutogenerated = false;
    private void set_uidHasBeenAutogenerated(boolean uidHasBeenAutogenerated){
        _uidHasBeenAutogenerated = uidHasBeenAutogenerated;
    }
    @Override
    public boolean get_uidHasBeenAutogenerated(){
        return _uidHasBeenAutogenerated;
    }

    private ArrayList<Timezone> _timezones = null;
    @Override
    public void set_timezones(ArrayList<com.norteVel.Timezone> timezones){
         // The same list object is handed to every date field that exists right now. Dates
         // assigned after this call do not receive it, so set the timezones after Parse.
         _timezones = timezones;
         ApplyTimeZonesToDates();
    }
    @Override
    public ArrayList<Timezone> get_timezones(){
         return _timezones;
    }
    @Override
    public boolean get_hasTimeZones(){
        // Null and empty lists both count as "no timezones", and in that case
        // ApplyTimeZonesToDates does nothing.
        return get_timezones()!= null && get_timezones().size()>0;
    }

    private Duration _duration = null;
    public void set_duration(Duration duration){
         _duration = duration;
    }
    @Override
    public Duration get_duration(){
         return _duration;
    }
    @Override
    public boolean get_hasDuration(){
         return get_duration() != null;
    }

    @Override
     public boolean get_isAllDayEvent(){
         // All-day requires that both the start and the end were given as dates without a time.
         // Checking the end goes through get_dtend, so an end may be derived from the start here.
         return get_hasDtStart() && get_hasDtEnd() && get_dtstart().get_hasBeenDefinedAsDateOnly() && get_dtend().get_hasBeenDefinedAsDateOnly();
    }

    private ArrayList<RRULE> _RRULEs = null;
    public void set_RRULEs(ArrayList<RRULE> rruLs){
         _RRULEs = rruLs;
    }
    @Override
    public ArrayList<RRULE> get_RRULEs(){
         return _RRULEs;
    }
    @Override
    public boolean get_hasRRULE(){
         return _RRULEs != null && _RRULEs.size()>0;
    }

    private ArrayList<Occurrence> _occurrences = null;
    public void set_occurrences(ArrayList<Occurrence> occurrences){
         _occurrences = occurrences;
    }
    @Override
    public ArrayList<Occurrence> get_occurrences(){
         return _occurrences;
    }
    @Override
    public boolean get_hasOccurrences(){
        return get_occurrences() != null && get_occurrences().size() > 0;
    }

    private ArrayList<IVAlarm> _valarm = null;
    public void set_valarm(ArrayList<IVAlarm> alarms){
         _valarm = alarms;
    }
    @Override
    public ArrayList<IVAlarm> get_valarm(){
         return _valarm;
    }
    @Override
    public boolean get_hasVAlarm(){
        return _valarm != null && get_valarm().size()>0;
    }

    private ArrayList<DateExdate> _exdates = null;
    public void set_exdates(ArrayList<DateExdate> exdates){
         _exdates = exdates;
    }
    @Override
    public ArrayList<DateExdate> get_exdates(){
         return _exdates;
    }
    @Override
    public boolean get_hasExdate(){
         // Unlike the RRULE and category checks, this one is true for an empty, non-null list; the
         // loops over it then simply run zero times.
         return get_exdates() != null;
    }

    private ArrayList<RDATE> _rdates = null;
    public void set_rdates(ArrayList<RDATE> rdates){
         _rdates = rdates;
    }
    @Override
    public ArrayList<RDATE> get_rdates(){
         return _rdates;
    }
    @Override
    public boolean get_hasRdates(){
        // As with EXDATE, a non-null empty list counts as present.
        return get_rdates() != null;
    }

    private Transp _transp = null;
    public void set_transp(Transp transp){
         _transp = transp;
    }
    @Override
    public Transp get_transp(){
         return _transp;
    }
    @Override
    public boolean get_hasTransp(){
         return _transp != null;
    }

    private Visibility _visibility = null;
    public void set_visibility(Visibility visibility){
         _visibility = visibility;
    }
    @Override
    public Visibility get_visibility(){
         return _visibility;
    }
    @Override
    public boolean get_hasVisibility(){
         return get_visibility() != null;
    }

    private ArrayList<TextElement> _categorys = null;
    public void set_categorys(ArrayList<TextElement> categorys){
         _categorys = categorys;
    }
    @Override
    public ArrayList<TextElement> get_categorys(){
         return _categorys;
    }
    @Override
    public boolean get_hasCategorys(){
         return get_categorys()!= null && get_categorys().size()>0;
    }

    /**
     * -1 marks "not set", so a priority of 0 still counts as present.
     */
    private int _priority = -1;
    public void set_priority(int priority){
         _priority = priority;
    }
    @Override
    public int get_priority(){
         return _priority;
    }
    @Override
    public boolean get_hasPriority(){
         return get_priority() > -1;
    }

    private RECURRENCEID _reccurrenceId = null;
    public void set_reccurrenceId(RECURRENCEID recurrenceId){
         _reccurrenceId = recurrenceId;
    }
    @Override
    public RECURRENCEID get_recurrenceId(){
         return _reccurrenceId;
    }
    @Override
    public boolean get_hasRecurrenceId(){
         return get_recurrenceId() != null;
    }

    private ArrayList<IiCalendarBaseMainObject> _revurrenceIdChilds = null;
    @Override
    public void AddRecurrenceIdChild(IiCalendarBaseMainObject child){
          // The child list is created lazily. An empty list also triggers re-creation, so adding
          // never hits null.
          if(GetHasRecurrenceIdChild() == false){
             _revurrenceIdChilds = new ArrayList<IiCalendarBaseMainObject>();
          }

          _revurrenceIdChilds.add(child);
    }
    @Override
    public ArrayList<IiCalendarBaseMainObject> get_recurrenceIdChilds(){
         return _revurrenceIdChilds;
    }
    @Override
    public boolean GetHasRecurrenceIdChild(){
        return get_recurrenceIdChilds() != null && get_recurrenceIdChilds().size()>0;
    }

    /**
     * Like the priority, -1 means unset, and 0 is a valid sequence.
     */
    private int Sequence = -1;
    public void setSequence(int sequence){
         Sequence = sequence;
    }
    @Override
    public int getSequence(){
         return Sequence;
    }
    @Override
    public boolean getHasSquence(){
         return getSequence() > -1;
    }

    private ArrayList<TextElement> _ressources = null;
    public void set_ressources(ArrayList<TextElement> ressources){
         _ressources = ressources;
    }
    @Override
    public ArrayList<TextElement> get_ressources(){
         return _ressources;
    }
    @Override
    public boolean getHasRessources(){
         return get_ressources() != null && get_ressources().size()>0;
    }

    private IOrganizer _organizer = null;
    public void set_organizer(IOrganizer organizer){
         _organizer = organizer;
    }
    @Override
    public IOrganizer get_organizer(){
         return _organizer;
    }
    @Override
    public boolean getHasOrganizer(){
        return get_organizer() != null;
    }

    private DateLastModified _lastModified = null;
    public void set_lastModified(DateLastModified lastModified){
         _lastModified = lastModified;
    }
    @Override
    public DateLastModified get_lastModified(){
         return _lastModified;
    }
    @Override
    public boolean getHasLastModified(){
         return get_lastModified() != null;
    }

    private DateCreated _dateCreated = null;
    public void set_dateCreated(DateCreated dateCreated){
         _dateCreated = dateCreated;
    }
    @Override
    public DateCreated get_dateCreated(){
         return _dateCreated;
    }
    @Override
    public boolean getHasDateCreated(){
         return get_dateCreated() != null;
    }

    private TextElement _comment = null;
    public void set_comment(TextElement comment){
         _comment = comment;
    }
    @Override
    public TextElement get_comment(){
         return _comment;
    }
    @Override
    public boolean getHasComment(){
        return get_comment() != null;
    }

    private GEOPosition _geoPosition = null;
    public void set_geoPosition(GEOPosition geoPosition){
         _geoPosition = geoPosition;
    }
    public GEOPosition get_geoPosition(){
         return _geoPosition;
    }
    public boolean get_hasGeoPosition(){
        return get_geoPosition() != null;
    }

    /**
     * Filled only by Parse, from the filtered raw lines.
     */
    private String _hash = null;
    private void set_hash(String hash){
        _hash = hash;
    }
    @Override
    public String get_hash(){
        return _hash;
    }
    @Override
    public boolean get_hasHash(){
         return get_hash() != null && get_hash().length()>0;
    }

    private DateStamp _dateStamp = null;
    public void set_dateStamp(DateStamp dateStamp){
         _dateStamp = dateStamp;
    }
    @Override
    public DateStamp get_dateStamp(){
         return _dateStamp;
    }
    @Override
    public boolean get_hasDateStamp(){
         return get_dateStamp() != null;
    }

    private RequestState _requestState = null;
    public void set_requestState(RequestState requestState){
         _requestState = requestState;
    }
    @Override
    public RequestState get_requestState(){
         return _requestState;
    }
    @Override
    public boolean get_HasRequestState(){
         return get_requestState() != null;
    }

    private ArrayList<Attachment> _attachments = null;
    public void set_attachments(ArrayList<Attachment> attachments){
         _attachments = attachments;
    }
    @Override
    public ArrayList<Attachment> get_attachments(){
         return _attachments;
    }
    @Override
    public boolean get_hasAttachments(){
        return get_attachments()!= null && get_attachments().size() > 0;
    }

    @Override
    public void PopulateOccurences(int fromYear,int toYear){
        try{
            // Hands this object and the inclusive-looking year bounds to CalculateOccurrences. Any
            // exception is logged and swallowed, so a failure leaves the caller with no error
            // signal.
            CalculateOccurrences cOcc = new CalculateOccurrences(this,fromYear,toYear);
            cOcc.Calculate();
        }catch (Exception ex){
            MyLogger.Log(ex,"Error calculating occurrences!");
        }
    }

    private void ApplyStuffWhichIsOnlyAvailableAfterParsing(){
            //apply the start date to the rrule
            if(get_hasRRULE() && get_hasDtStart()){
                for(int u=0;u<get_RRULEs().size(); u++){
                    get_RRULEs().get(u).ApplyParentStartDateInformations(get_dtstart().get_dateLocal());
                }
            }
            //set the parentStartEndGap for the RDates which are not defined as a period
            if(get_hasRdates()){
                for(int u=0;u<get_rdates().size(); u++){
                    if(get_rdates().get(u).get_hasRdateAsPeriod() == false){
                        get_rdates().get(u).ApplyStartEndGapBasedOnParent(get_gapBetweenStartAndEndInMilliSecs());
                    }
                }
            }


            /*
            * If the start date is later than the end date, swap them.
            * */

            if(get_hasDtStart() && get_hasDtEnd() && get_dtstart().get_dateLocal().getTime() > get_dtend().get_dateLocal().getTime()){
                DateBase d = get_dtstart();
                set_dtstart(get_dtend());
                set_dtend(d);
            }
    }


    /**
     * Apply the global timezone id to all dates of this object.
     * */
    @Override
    public void ApplyGlobalInformations(IiCalendarGlobalInformations iiCalendarGlobalInformations){
        try{
            // Nothing happens when no global information is given or when it carries no global
            // timezone ID. Otherwise the same ID is offered to each date-bearing field that is
            // present.
            if(iiCalendarGlobalInformations != null && iiCalendarGlobalInformations.getHasGlobalTimeZoneID()){

                if(get_hasDtStart()){
                    get_dtstart().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                }

                // get_hasDtEnd can create the derived end first, so that end also receives the
                // global ID.
                if(get_hasDtEnd()){
                    get_dtend().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                }

                if(get_hasRRULE()){
                    for(int x=0;x<get_RRULEs().size();x++){
                        if(get_RRULEs().get(x).get_hasUntil()){
                            get_RRULEs().get(x).get_dateUntil().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                        }
                    }
                }

                if(get_hasExdate()){
                    for(int x=0;x<get_exdates().size();x++){
                        get_exdates().get(x).set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                    }
                }

                if(get_hasRdates()){
                    for(int x=0;x<get_rdates().size();x++){
                        // RDATEs and alarm triggers use their own method for the ID instead of the
                        // date setter used for the other fields.
                        get_rdates().get(x).ApplyTZIDWhichHasBeenDefinedAtTheRDATELineStart(iiCalendarGlobalInformations.get_globalTimeZoneID());
                    }
                }

                // Only a RECURRENCE-ID that carries a date gets the ID. Recurrence-id child
                // objects are not visited here, unlike in ApplyTimeZonesToDates.
                if(get_hasRecurrenceId()){
                   if( get_recurrenceId().get_hasDateRecurrenceId()){
                       get_recurrenceId().get_dateRecurrenceId().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                   }
                }

                if(getHasLastModified()){
                      get_lastModified().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                }

                if(getHasDateCreated()){
                      get_dateCreated().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                }

                if(get_hasDateStamp()){
                     get_dateStamp().set_TZIDWhichIsNotDefinedAtTheDateString(iiCalendarGlobalInformations.get_globalTimeZoneID());
                }

                if(get_hasVAlarm()){
                    if(get_hasVAlarm()){
                        for(int x=0;x<get_valarm().size();x++){
                            IVAlarm itemAlarm = get_valarm().get(x);
                            // Only alarms whose trigger is an absolute date-time get the ID.
                            // Relative triggers are skipped.
                            if(itemAlarm.get_hasTrigger() && itemAlarm.get_trigger().get_hasDateTimeTriggerDefined()){
                                itemAlarm.get_trigger().ApplyTZIDWhichHasBeenDefinedAtTheRDATELineStart(iiCalendarGlobalInformations.get_globalTimeZoneID());
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){
            // The whole method shares one try block, so an exception on one field skips every
            // field after it.
            MyLogger.Log(ex,"Error appliying global information!");
        }
    }

    /**
     * Populates the timezone informations to the dates.
     * */
    private void ApplyTimeZonesToDates(){
        try{
            // Runs only when a non-empty timezone list is present, which is when set_timezones has
            // just stored one.
            if(get_hasTimeZones()){

                if(get_hasDtStart()){
                    get_dtstart().set_timezones(get_timezones());
                }

                // get_hasDtEnd may derive the end from the start here, and that new end then
                // receives the zones.
                if(get_hasDtEnd()){
                    get_dtend().set_timezones(get_timezones());
                }

                if(get_hasRRULE()){
                    for(int x=0;x<get_RRULEs().size();x++){
                        if(get_RRULEs().get(x).get_hasUntil()){
                            get_RRULEs().get(x).get_dateUntil().set_timezones(get_timezones());
                        }
                    }
                }

                if(get_hasExdate()){
                    for(int x=0;x<get_exdates().size();x++){
                        get_exdates().get(x).set_timezones(get_timezones());
                    }
                }

                if(get_hasRdates()){
                    for(int x=0;x<get_rdates().size();x++){
                        get_rdates().get(x).ApplyTimezones(get_timezones());
                    }
                }

                if(get_hasRecurrenceId()){
                    if( get_recurrenceId().get_hasDateRecurrenceId()){
                        get_recurrenceId().get_dateRecurrenceId().set_timezones(get_timezones());
                    }
                }

                // Children get the list through their own set_timezones, which in turn spreads it
                // into their dates.
                if(GetHasRecurrenceIdChild()){
                    for(int x=0; x<get_recurrenceIdChilds().size();x++){
                        get_recurrenceIdChilds().get(x).set_timezones(get_timezones());
                    }
                }

                if(getHasLastModified()){
                    get_lastModified().set_timezones(get_timezones());
                }

                if(getHasDateCreated()){
                    get_dateCreated().set_timezones(get_timezones());
                }

                if(get_hasDateStamp()){
                    get_dateStamp().set_timezones(get_timezones());
                }

                if(get_hasVAlarm()){
                    if(get_hasVAlarm()){
                        for(int x=0;x<get_valarm().size();x++){
                            IVAlarm itemAlarm = get_valarm().get(x);
                            // As in ApplyGlobalInformations, only an absolute trigger date-time
                            // receives the zones.
                            if(itemAlarm.get_hasTrigger() && itemAlarm.get_trigger().get_hasDateTimeTriggerDefined()){
                                itemAlarm.get_trigger().get_alarmStartTimeBeforParentAsDateTime().set_timezones(get_timezones());
                            }
                        }
                    }
                }

            }
        }catch (Exception ex){
            // One exception stops the remaining fields from receiving the zones. It is only
            // logged.
            MyLogger.Log(ex,"Error applying timezone information!");
        }
    }

    @Override
    public void ReduceMemory(){
        // The raw lines are released first, so Parse and AddLineToParse must not be used after
        // this call.
        _linesToParse = null;

        if(GetHasTitle()){
            get_title().ReduceMemory();
        }

        if(GetHasDescription()){
            get_description().ReduceMemory();
        }

        if(get_hasDuration()){
             get_duration().ReduceMemory();
        }

        if(GetHasLocation()){
            get_location().ReduceMemory();
        }

        if(get_hasCategorys()){
            for(int x=0; x<get_categorys().size();x++){
                get_categorys().get(x).ReduceMemory();
            }
        }

        if(get_hasRRULE()){
             for(int x=0;x<get_RRULEs().size();x++){
                 get_RRULEs().get(x).ReduceMemory();
             }
        }

        if(get_hasDtStart()){
                get_dtstart().ReduceMemory();
        }

        // Checking the end can create a derived end just so it can be shrunk.
        if(get_hasDtEnd()){
                get_dtend().ReduceMemory();
        }

        // The timezone list is the same object the dates were given, so shrinking it here affects
        // what they see too.
        if(get_hasTimeZones()){
                for(int x=0;x<get_timezones().size();x++){
                    get_timezones().get(x).ReduceMemory();
                }
        }

        if(get_hasExdate()){
             for(int x=0;x<get_exdates().size();x++){
                 get_exdates().get(x).ReduceMemory();
             }
        }

        if(get_hasRdates()){
             for(int x=0;x<get_rdates().size();x++){
                 get_rdates().get(x).ReduceMemory();
             }
        }

        if(get_hasVAlarm()){
            for(int x=0;x<get_valarm().size();x++){
                 get_valarm().get(x).ReduceMemory();
            }
        }

        if(get_hasTransp()){
                get_transp().ReduceMemory();
        }

        if(get_hasVisibility()){
               get_visibility().ReduceMemory();
        }

        if(get_hasRecurrenceId()){
                get_recurrenceId().ReduceMemory();
        }

        if(getHasRessources()){
            for(int x=0;x<get_ressources().size();x++){
                get_ressources().get(x).ReduceMemory();
            }
        }

        if(getHasOrganizer()){
                get_organizer().ReduceMemory();
        }

        // Each recurrence-id child runs its own ReduceMemory, so the call cascades down the child
        // tree.
        if(GetHasRecurrenceIdChild()){
             for(int x=0;x<get_recurrenceIdChilds().size();x++){
                 get_recurrenceIdChilds().get(x).ReduceMemory();
             }
        }

        if(getHasLastModified()){
                get_lastModified().ReduceMemory();
        }

        if(getHasDateCreated()){
                get_dateCreated().ReduceMemory();
        }

        if(getHasComment()){
                get_comment().ReduceMemory();
        }

        if(get_hasGeoPosition()){
                get_geoPosition().ReduceMemory();
        }

        if(get_hasDateStamp()){
                get_dateStamp().ReduceMemory();
        }

        if(get_HasRequestState()){
               get_requestState().ReduceMemory();
        }

        // The attachments are the last group; occurrences and the hash are not touched by this
        // method.
        if(get_hasAttachments()){
              for(int x=0;x<get_attachments().size();x++){
                  get_attachments().get(x).ReduceMemory();
              }
         }
    }
}
